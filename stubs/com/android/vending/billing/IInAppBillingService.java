/*
 * Stand-in for the Play Store's in-app billing service interface (API 3), which apps generate
 * from Google's IInAppBillingService.aidl. No Maven registry serves it as a jar, so only what the
 * app calls is written here, by hand. Stub.asInterface finds only a service in the same process
 * (a local Binder); it has no proxy for a remote Play Store binder and returns null for one.
 */
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    /** Returns 0 if the API version and item type are supported. */
    int isBillingSupported(int apiVersion, String packageName, String type) throws RemoteException;

    /** Returns RESPONSE_CODE and, on 0, the BUY_INTENT PendingIntent. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) throws RemoteException;

    /** Returns RESPONSE_CODE, the owned items, their purchase data and signatures. */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /** Base class of a service implementation in the same process. */
    abstract static class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** Returns the service behind the binder if it lives in this process, else null. */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
