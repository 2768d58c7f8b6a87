package com.zalvonex.files;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Android's own showDialog for every test (robolectric.properties): Robolectric's prepares a
 * managed dialog only the first time, before its content exists, and without a Bundle through
 * onPrepareDialog(id, dialog), which FilesActivity does not override.
 */
@Implements(Activity.class)
public class ManagedDialogs extends ShadowActivity {
    @RealObject
    Activity real;

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return reflector(Framework.class, real).showDialog(id, args);
    }

    @ForType(Activity.class)
    interface Framework {
        @Direct
        boolean showDialog(int id, Bundle args);
    }
}
