/*
 * Counts app resumes and, at fixed counts, shows a dialog asking the user to rate the app or to
 * buy the ad-free edition. showIfNeeded counts only while a network is available, and ResumeCount
 * keeps the count under its own preferences name. show builds a non-cancelable dialog in which OK
 * and a tap on the icon both go through start. start dismisses the dialog and launches a VIEW
 * intent for the market URI.
 */
package com.zalvonex.files.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Networks;
import com.zalvonex.android.core.ResumeCount;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.configuration.Configuration;

/**
 * This dialog checks every time the app is resumed whether or not it needs to:
 * <ul>
 *     <li/>remind the user about rating the app (the 10th time it's resumed)
 *     <li/>remind the user about buying an Ad-Free version (the 30th and the 70th time it's resumed)
 * </ul>
 */
public class PleaseDialog {

    /**
     * The thresholds are compared with ==, so each prompt appears only on the exact resume; for
     * example it appears at 30 but not at 31.
     */
    private static final int PLEASE_BUY_RESUME_COUNT_ONE = 30;
    private static final int PLEASE_BUY_RESUME_COUNT_TWO = 70;
    private static final int PLEASE_RATE_RESUME_COUNT = 10;
    private static final String PREFERENCES_NAME = "com.zalvonex.files.resume";

    public static void showIfNeeded(FilesActivity activity) {
        // The counter advances only while online, so resumes without a network do not count toward
        // the thresholds.
        if (Networks.isAvailable(activity)) {
            int resumeCount = ResumeCount.incrementAndGet(activity, PREFERENCES_NAME);
            // The rate prompt is checked first; the buy prompts sit in the else branch and act
            // only at counts 30 and 70.
            if (resumeCount == PLEASE_RATE_RESUME_COUNT && Configuration.pleaseRateSupported()) {
                final Uri marketUri = getPleaseRateMarketUri();
                show(activity, R.string.dialog_please_rate, R.drawable.ic_stars, marketUri);
            } else if (Configuration.ads() //
                    && Configuration.removeAdsSupported() //
                    && !(Configuration.getMarket() == 2 && activity.isAdFree())) {
                if (resumeCount == PLEASE_BUY_RESUME_COUNT_ONE) {
                    final Uri marketUri = Uri.parse("market://details?id=com.zalvonex.files.adfree");
                    show(activity, R.string.dialog_please_buy_one, R.drawable.ic_coffee, marketUri);
                } else if (resumeCount == PLEASE_BUY_RESUME_COUNT_TWO) {
                    final Uri marketUri = Uri.parse("market://details?id=com.zalvonex.files.adfree");
                    show(activity, R.string.dialog_please_buy_two, R.drawable.ic_coffee, marketUri);
                }
            }
        }
    }

    private static void show(final Activity activity, @StringRes int messageId, @DrawableRes int iconResourceId, final Uri marketUri) {
        Check.notNull(activity);
        Check.notNull(marketUri);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_please, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(messageId);
        final ImageView imageView = (ImageView) view.findViewById(R.id.dialog_icon);
        imageView.setImageResource(iconResourceId);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setTitle(R.string.dialog_do_you_like);
        // Not cancelable, so the dialog is closed only by OK, No thanks, or a tap on the icon.
        builder.setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                start(activity, dialog, marketUri);
            }
        });
        builder.setNegativeButton(R.string.dialog_no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = builder.create();
        // The icon does the same as OK, and the dialog is created first so this listener can
        // dismiss it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(activity, dialog, marketUri);
            }
        });

        dialog.show();
    }

    private static void start(final Activity activity, final DialogInterface dialog, final Uri marketUri) {
        Check.notNull(activity);
        Check.notNull(dialog);
        Check.notNull(marketUri);

        // The dialog is dismissed before launching, so it closes even if no app handles the market
        // URI.
        dialog.dismiss();

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles market links, a warning is logged and the user sees nothing
            // more.
            Log.warn("Could not start the marketUri activity", e);
        }
    }

    /**
     * The rate link points at the edition in use: the ad-supported package when ads are on, and
     * otherwise the ad-free one.
     */
    private static Uri getPleaseRateMarketUri() {
        return Uri.parse(Configuration.ads()
                ? "market://details?id=com.zalvonex.files" // ads
                : "market://details?id=com.zalvonex.files.adfree"); // ad-free
    }
}
