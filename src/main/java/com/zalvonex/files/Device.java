/*
 * Helpers that choose between compact (phone) and tablet presentation. useCompactLayout reads the
 * phone-layout setting, and useCustomMenu and useActionBar follow it; isTablet and
 * isExtraLargeScreen read the screen-size bits instead. onActivityCreate sets the theme and
 * content view in the order the window requires, and configures the action bar only for the
 * non-compact layout.
 */
package com.zalvonex.files;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.Window;

import com.zalvonex.android.core.Check;
import com.zalvonex.files.settings.PhoneSettingsActivity;
import com.zalvonex.files.settings.Settings;
import com.zalvonex.files.settings.SettingsActivity;

final public class Device {

    private Device() {}

    /**
     * Value of the platform's xlarge screen-size bucket, compared against the masked screenLayout
     * bits.
     */
    private final static int SCREENLAYOUT_SIZE_XLARGE = 4;

    /**
     * Large or xlarge counts as a tablet. For example, masked size bits of 3 (large) give true,
     * and 2 (normal) gives false.
     */
    public static boolean isTablet(Context context) {
        Check.notNull(context);
        boolean result = false;
        Configuration conf = context.getResources().getConfiguration();
        boolean xlarge = ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((conf.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        result = xlarge || large;
        return result;
    }

    public static boolean useCustomMenu(Context context) {
        return useCompactLayout(context);
    }

    public static boolean useActionBar(Context context) {
        return ! useCompactLayout(context);
    }

    public static boolean useCompactLayout(Context context) {
        Check.notNull(context);
        return Settings.usePhoneLayout(context);
    }

    public static boolean isExtraLargeScreen(Context context) {
        boolean result = false;
        final int layout = context.getResources().getConfiguration().screenLayout;
        result = (layout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
        return result;
    }

    public static void onActivityCreate(Activity activity) {
        onActivityCreate(activity, null);
    }

    public static void onActivityCreate(Activity activity, int layoutResId) {
        onActivityCreate(activity, Integer.valueOf(layoutResId));
    }

    /**
     * The theme is set before setContentView so that inflation uses it. requestWindowFeature must
     * come before setContentView, which is why the compact branch hides the title first. The other
     * branch configures the action bar after the content view has been set.
     */
    private static void onActivityCreate(Activity activity, Integer layoutResId) {
        Check.notNull(activity);
        if (useCompactLayout(activity)) {
            activity.setTheme(R.style.Theme_ZalvonexFiles);
            activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (layoutResId != null) {
                activity.setContentView(layoutResId.intValue());
            }
        } else {
            activity.setTheme(R.style.Theme_ZalvonexFiles);
            if (layoutResId != null) {
                activity.setContentView(layoutResId.intValue());
            }
            setActionBar(activity);
        }
    }

    /**
     * Chooses the settings screen by xlarge screen size, not by the compact-layout setting, and
     * then finishes the calling activity.
     */
    public static void startPreferences(Activity activity) {
        Check.notNull(activity);
        Intent intent = new Intent();
        Class<?> target = isExtraLargeScreen(activity) ? SettingsActivity.class : PhoneSettingsActivity.class;
        intent.setClass(activity, target);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Skipped when the activity has no action bar.
     */
    private static void setActionBar(Activity activity) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            final int options = ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE;
            actionBar.setDisplayOptions(options);
            enableHomeButton(actionBar);
        }
    }

    private static void enableHomeButton(ActionBar actionBar) {
        Check.notNull(actionBar);
        actionBar.setHomeButtonEnabled(true);
    }

}
