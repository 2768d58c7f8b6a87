/*
 * Shows a dialog after the app version changes, telling the user which version is now installed
 * and offering a link that opens a web page. When ads are enabled it also offers a button that
 * opens the market page of the ad-free package. showIfNecessary is the entry point: it asks
 * Version.update whether the dialog is due and, if so, opens it through the activity's managed
 * dialog with the id dialog_updated.
 */
package com.zalvonex.files.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Urls;
import com.zalvonex.files.FilesActivity;
import com.zalvonex.files.Log;
import com.zalvonex.files.R;
import com.zalvonex.files.configuration.Configuration;
import com.zalvonex.files.utils.Version;

public class UpdatedDialog {

    private static final String UPDATED_URL = "http://updates.example/whatsnew";
    
    public static Dialog onCreateDialog(final FilesActivity activity) {
        Check.notNull(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_updated_title);
        builder.setPositiveButton(android.R.string.ok, null);
        // The neutral buy button is added only when Configuration.ads() returns true; otherwise
        // the dialog has just OK.
        if (Configuration.ads()) {
            builder.setNeutralButton(R.string.dialog_updated_buy, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Starting the view intent fails when no installed app handles the market URI;
                    // the error is logged instead of crashing.
                    try {
                        dialog.dismiss();
                        Uri uri = Uri.parse("market://details?id=com.zalvonex.files.adfree");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Log.error("UpdatedDialog.BuyNow", e);
                    }
                }
            });
        }
        View v = activity.getLayoutInflater().inflate(R.layout.dialog_updated, null, false);
        builder.setView(v);
        // The installed version name is inserted into the dialog_updated_text string.
        String version = Version.getAppVersionName(activity);
        TextView tv = (TextView) v.findViewById(R.id.afterUpdatedText);
        tv.setText(activity.getResources().getString(R.string.dialog_updated_text, version));
        // The dialog is created before the link listener is attached, because the listener
        // dismisses it and must capture it as a final local.
        final Dialog dialog = builder.create();
        TextView hyperlink = (TextView) v.findViewById(R.id.afterUpdatedMore);
        hyperlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Urls.openUrl(activity, UPDATED_URL);
            }
        });
        dialog.show();
        return dialog;
    }

    public static void onPrepareDialog(FilesActivity activity, Dialog dialog, Bundle args) {
        // No preparation needed.
    }

    public static boolean showIfNecessary(Activity context) {
        Check.notNull(context);
        // Version.update decides whether the dialog is due; on false nothing is shown and false is
        // returned, so callers can tell whether a dialog opened.
        if (!Version.update(context)) {
            return false;
        }
        context.showDialog(R.id.dialog_updated);
        return true;
    }
}
