/*
 * Receives the bind callbacks for the Play billing service. On connect it wraps the binder as
 * IInAppBillingService, asks whether in-app billing is supported with API version 3, and reports
 * the outcome to the SetupFinishedListener. The wrapped service is kept for getService callers and
 * cleared on disconnect, so getService returns null before the connection and after a disconnect.
 */
package com.zalvonex.android.billing.google;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.Log;

class GooglePlayInAppBillingServiceConnection implements ServiceConnection {
    /**
     * Gets notified of a setup event.
     */
    interface SetupFinishedListener {
        /**
         * Setup was successful.
         */
        void onSuccess();

        /**
         * Setup failed.
         */
        void onError();
    }

    private final Context context;

    private IInAppBillingService service;

    private SetupFinishedListener listener;

    GooglePlayInAppBillingServiceConnection(Context context, SetupFinishedListener listener) {
        Check.notNull(context);
        Check.notNull(listener);

        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The service is stored before the support check, so getService returns it even when the
        // check below fails.
        this.service = IInAppBillingService.Stub.asInterface(service);

        try {
            int response = this.service.isBillingSupported(3,
                    this.context.getPackageName(), BillingItemType.INAPP);

            // Only a response of 0 counts as success; any other value, like any exception caught
            // below, goes to onError.
            if (response != 0)
                this.listener.onError();
            else
                this.listener.onSuccess();
        } catch (RemoteException e) {
            Log.error("Could not initialize the billing connection (RemoteException)", e);

            this.listener.onError();
        } catch (Exception e) {
            Log.error("Could not initialize the billing connection", e);

            this.listener.onError();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    IInAppBillingService getService() {
        return this.service;
    }
}
