/*
 * Supports launching with ACTION_GET_CONTENT to pick a file. isPickingMode checks the launching
 * intent's action; pick returns the chosen local file as a file URI with RESULT_OK and finishes
 * the activity; setupMenu removes the items listed in PICKER_DISABLED_MENU, but only while
 * picking.
 */
package com.zalvonex.files;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Menu;

import com.zalvonex.android.core.Check;
import com.zalvonex.vfs.local.LocalLocation;

final public class FilePicker {

    private FilePicker() {}

    private final static int[] PICKER_DISABLED_MENU = {};

    public static boolean isPickingMode(Activity activity) {
        Check.notNull(activity);
        return Intent.ACTION_GET_CONTENT.equals(activity.getIntent().getAction());
    }

    public static void pick(Activity activity, LocalLocation location) {
        Check.notNull(activity);
        Check.notNull(location);
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(location.getFile()));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    public static void setupMenu(Activity activity, Menu menu) {
        Check.notNull(activity);
        Check.notNull(menu);
        boolean isPicking = isPickingMode(activity);
        if (isPicking) {
            for (int id : PICKER_DISABLED_MENU) {
                menu.removeItem(id);
            }
        }
    }

}
