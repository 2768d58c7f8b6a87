/*
 * Runs Google Play in-app purchases for an Activity through the bound billing service. onCreate
 * binds the service. Once the connection confirms support, an inventory query runs on a background
 * thread: it verifies each owned purchase signature with the key from BillingUtils, maps SKUs to
 * BillingItems and posts the list to the InventoryListener. startPurchase asks the service for a
 * buy intent and launches it. The Activity must then pass its onActivityResult here, where the
 * result and signature are checked and the PurchaseListener is told. onDestroy unbinds the
 * service.
 */
package com.zalvonex.android.billing.google;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.zalvonex.android.billing.BillingItem;
import com.zalvonex.android.billing.BillingItems;
import com.zalvonex.android.billing.BillingService;
import com.zalvonex.android.core.Check;
import com.zalvonex.android.core.Strings;
import com.zalvonex.files.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PlayBillingServiceImpl extends BillingService {
    private static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";

    private static final String BIND_PACKAGE = "com.android.vending";

    private static final int REQUEST_BUY = 1;

    private static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

    /**
     * 3 seconds in nanoseconds, compared with System.nanoTime in startPurchase, so a second call
     * within 3 s of a started purchase is refused.
     */
    private static final long PURCHASE_LOCK_TIMEOUT_NANOS = 3 /* s*/ * /* decimal: */ 1_000_000_000L;

    private final Activity activity;

    private final GooglePlayInAppBillingServiceConnection billingConnection;

    /**
     * System.nanoTime when the current purchase flow started, or -1 when none is running; it is
     * reset on each failure and on any matching activity result.
     */
    private long purchaseStarted = -1;

    /**
     * Set to REQUEST_BUY just before the buy intent is launched, and compared with the request
     * code of incoming results.
     */
    private int requestCode;

    /**
     * Item of the launched buy flow, read in onActivityResult to check that the returned SKU is
     * the expected one.
     */
    private BillingItem item;

    private PurchaseListener purchaseListener;

    private InventoryListener inventoryListener;

    /**
     * Stops a second inventory query while one is running; the background thread clears it when
     * the query ends.
     */
    private boolean queryInventoryInProgress = false;

    public PlayBillingServiceImpl(final Activity activity, BillingItems items) {
        super(new PlayBillingItemFinder(items));

        Check.notNull(activity);

        this.activity = activity;
        // A successful setup starts an inventory query right away; a failed setup only shows a
        // short Toast and no listener is called.
        this.billingConnection = new GooglePlayInAppBillingServiceConnection(activity,
                new GooglePlayInAppBillingServiceConnection.SetupFinishedListener() {
            @Override
            public void onSuccess() {
                PlayBillingServiceImpl.this.startQueryInventory();
            }

            @Override
            public void onError() {
                Toast.makeText(activity, "Error while setting up in-app billing", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setPurchaseListener(PurchaseListener purchaseListener) {
        Check.notNull(purchaseListener);

        this.purchaseListener = purchaseListener;
    }

    @Override
    public void setInventoryListener(InventoryListener inventoryListener) {
        Check.notNull(inventoryListener);

        this.inventoryListener = inventoryListener;
    }

    @Override
    public void onCreate() {
        try {
            // The intent names the billing bind action and is limited to the Play Store package.
            // If binding throws, the exception is only logged, and a later startPurchase finds no
            // service and reports a purchase error.
            Intent intent = new Intent(BIND_ACTION);
            intent.setPackage(BIND_PACKAGE);

            this.activity.bindService(intent, this.billingConnection,
                    Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.error("Could not bind the billing service", e);
        }
    }

    @Override
    public void onDestroy() {
        Check.notNull(this.activity);

        try {
            if (this.billingConnection != null)
                this.activity.unbindService(this.billingConnection);
        } catch (Exception e) {
            Log.error("Could not unbind the billing service", e);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are left to the caller by returning false. Any matching
        // result ends the purchase lock, even when data is missing.
        if (this.requestCode != requestCode)
            return false;

        this.purchaseStarted = -1;

        // Without data the result counts as handled, but no listener is called.
        if (data == null) {
            Log.warn("No response data: null");

            return true;
        }

        int responseCode = BillingUtils.getResponseCode(data);

        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA"); // JSON
        String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

        // Success needs both RESULT_OK and a zero response code in the extras; a missing code
        // counts as zero in BillingUtils.getResponseCode.
        if (resultCode == Activity.RESULT_OK && responseCode == 0) {
            if (purchaseData == null || dataSignature == null) {
                Log.error("BUG: either purchaseData or dataSignature is null");
                this.fireOnPurchaseError();
                return true;
            }

            try {
                // Purchase parses the JSON; a parse failure lands in the JSONException branch and
                // is reported as an error.
                Purchase purchase = new Purchase(BillingItemType.INAPP, purchaseData, dataSignature);
                String sku = purchase.getSku();

                // Make sure the SKU is the one we expect
                if (this.item.getGoogleSku().equals(sku)) {
                    // The public key is loaded from the assets and decoded for each result, and
                    // the signature must verify before the listener hears of success.
                    String signatureBase64 = BillingUtils.getPublicKey(this.activity);
                    if (! BillingSecurity.verifyPurchase(signatureBase64, purchaseData, dataSignature)) {
                        Log.error("Purchase signature verification FAILED for sku: " + sku);
                        this.fireOnPurchaseError();
                        return true;
                    }

                    this.fireOnPurchaseSuccess(this.item);
                }
            } catch (JSONException e) {
                Log.error("Failed to parse purchase data", e);
                this.fireOnPurchaseError();
            } catch (Exception e) {
                Log.error("Failed to process purchase data", e);
                this.fireOnPurchaseError();
            }
        }
        else {
            // Every other outcome is reported the same way through onError: RESULT_OK with a
            // non-zero response, RESULT_CANCELED, or any other result code.
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // responseCode != 0
                    this.fireOnPurchaseError();
                    break;
                case Activity.RESULT_CANCELED:
                    this.fireOnPurchaseError();
                    break;
                default:
                    this.fireOnPurchaseError();
                    break;
            }
        }

        return true;
    }

    @Override
    public boolean startPurchase(BillingItem item) {
        Check.notNull(item);

        // Fixed developer payload string passed to getBuyIntent.
        String developerTag = "payload";

        String googleSku = item.getGoogleSku();

        // Purchase lock: while purchaseStarted is set and less than 3 s old, a new call returns
        // false without calling any listener. For example, a start at nanoTime 10_000_000_000
        // blocks calls until 13_000_000_000; after that the lock expires even if no result has
        // arrived.
        if (this.purchaseStarted > 0 &&
                this.purchaseStarted + PURCHASE_LOCK_TIMEOUT_NANOS > System.nanoTime())
            return false;

        IInAppBillingService service = this.billingConnection.getService();

        // The service is null before onServiceConnected runs and after a disconnect.
        if (service == null) {
            Log.error("Not initialized, service is null");
            this.fireOnPurchaseError();
            return false;
        }

        // Set before the service call so the lock covers the whole request; each failure path
        // below resets it to -1.
        this.purchaseStarted = System.nanoTime();

        try {
            Bundle buyIntentBundle = service.getBuyIntent(3, this.activity.getPackageName(),
                    googleSku, BillingItemType.INAPP, developerTag);
            int response = BillingUtils.getResponseCode(buyIntentBundle);
            // As the comment below says, 7 means the item is already owned. Rather than buying
            // again, the owned purchases are searched, and success is reported only if a verified
            // purchase with this SKU is found; no flow is launched, so the lock is released.
            if (response == 7) {
                // Item is already owned
                this.purchaseStarted = -1;

                if (! this.isOwnedPurchaseVerified(service, googleSku)) {
                    Log.error("Could not verify the owned purchase for sku: " + googleSku);
                    this.fireOnPurchaseError();
                    return false;
                }

                this.fireOnPurchaseSuccess(item);

                return true;
            }

            if (response != 0) {
                this.purchaseStarted = -1;
                Log.error("Unable to buy item, response: " + response);
                this.fireOnPurchaseError();
                return false;
            }

            // The PendingIntent opens the Play purchase screen. Its result returns through the
            // Activity's onActivityResult with REQUEST_BUY and must be passed on to this class.
            PendingIntent pi = buyIntentBundle.getParcelable("BUY_INTENT");
            this.requestCode = REQUEST_BUY;
            this.item = item;
            this.activity.startIntentSenderForResult(pi.getIntentSender(), this.requestCode,
                    new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            this.purchaseStarted = -1;
            Log.error("Could not start the purchase flow", e);
            this.fireOnPurchaseError();

            return false;
        } catch (RemoteException e) {
            this.purchaseStarted = -1;
            Log.error("Could not start the purchase flow", e);
            this.fireOnPurchaseError();

            return false;
        } catch (Exception e) {
            this.purchaseStarted = -1;
            Log.error("Could not start the purchase flow", e);
            this.fireOnPurchaseError();

            return false;
        }

        return true;
    }

    @Override
    public void startQueryInventory() {
        if (this.queryInventoryInProgress)
            return;

        // Created on the calling thread, so results are posted back to that thread; the calling
        // thread needs a Looper, as the main thread has.
        final Handler handler = new Handler();

        this.queryInventoryInProgress = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<BillingItem> inventory = new ArrayList<BillingItem>();

                    final boolean result = PlayBillingServiceImpl.this.queryInventory(inventory);

                    // The flag is cleared before the listener runs, so a new query can start as
                    // soon as this result is known.
                    PlayBillingServiceImpl.this.queryInventoryInProgress = false;

                    // A false result posts nothing to the listener, whether it comes from a failed
                    // call or from a failed signature.
                    if (result) {
                        if (PlayBillingServiceImpl.this.inventoryListener != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PlayBillingServiceImpl.this.inventoryListener.onSuccess(inventory);
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the query with only an info-level log line; the listener
                    // is not called.
                    PlayBillingServiceImpl.this.queryInventoryInProgress = false;
                    Log.info("Could not query the inventory", e);
                }
            }
        }).start();
    }

    /**
     * Pages through owned in-app purchases with the continuation token until the token is empty.
     * It adds the BillingItem for each SKU whose signature verifies and whose purchase has a
     * token. Returns false on a non-zero response or missing lists, and also when any signature
     * fails, even though the verified items stay in the list.
     */
    private boolean queryInventory(List<BillingItem> inventory)
            throws JSONException, RemoteException {
        Check.notNull(inventory);

        boolean verificationFailed = false;
        String continueToken = null;

        do {
            IInAppBillingService service = this.billingConnection.getService();
            Bundle ownedItems = service.getPurchases(3, this.activity.getPackageName(),
                    BillingItemType.INAPP, continueToken);

            int response = BillingUtils.getResponseCode(ownedItems);

            if (response != 0) {
                Log.warn("getPurchases() failed: " + response);
                return false;
            }

            // All three parallel lists are required; index i in each refers to the same purchase.
            if (!ownedItems.containsKey("INAPP_PURCHASE_ITEM_LIST") ||
                    !ownedItems.containsKey("INAPP_PURCHASE_DATA_LIST") ||
                    !ownedItems.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                Log.error("Bundle returned from getPurchases() doesn't contain required fields");
                return false;
            }

            ArrayList<String> ownedSkus = ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            String signatureBase64 = BillingUtils.getPublicKey(this.activity);
            for (int i = 0; i < purchaseDataList.size(); ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);
                String sku = ownedSkus.get(i);

                // android.test.purchased is Play's static test SKU; it is skipped without being
                // verified or added.
                if (sku.equals("android.test.purchased"))
                    continue;

                if (BillingSecurity.verifyPurchase(signatureBase64, purchaseData, signature)) {
                    Purchase purchase = new Purchase(BillingItemType.INAPP, purchaseData, signature);

                    if (!Strings.isEmpty(purchase.getToken())) {
                        // Maps the SKU to a configured BillingItem; a SKU with no matching item is
                        // dropped without failing the query.
                        BillingItem item = this.itemFinder.get(sku);
                        if (item != null)
                            inventory.add(item);
                    }
                }
                else {
                    Log.warn("Purchase signature verification **FAILED**. Not adding item.");
                    verificationFailed = true;
                }
            }

            // A missing or empty token ends the loop; otherwise the next call fetches the
            // following page.
            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (! Strings.isEmpty(continueToken));

        return !verificationFailed;
    }

    /**
     * Used when the buy call reports the item as already owned. It walks the owned purchases page
     * by page and returns true at the first verified purchase with the same SKU and a non-empty
     * token, otherwise false.
     */
    private boolean isOwnedPurchaseVerified(IInAppBillingService service, String googleSku)
            throws JSONException, RemoteException {
        String signatureBase64 = BillingUtils.getPublicKey(this.activity);
        String continueToken = null;

        do {
            Bundle ownedItems = service.getPurchases(3, this.activity.getPackageName(),
                    BillingItemType.INAPP, continueToken);

            if (BillingUtils.getResponseCode(ownedItems) != 0)
                return false;

            ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            if (purchaseDataList == null || signatureList == null)
                return false;

            // Uses the shorter of the two list lengths so the index stays within both lists;
            // entries with empty data or signature are skipped.
            int count = Math.min(purchaseDataList.size(), signatureList.size());
            for (int i = 0; i < count; ++i) {
                String purchaseData = purchaseDataList.get(i);
                String signature = signatureList.get(i);

                if (Strings.isEmpty(purchaseData) || Strings.isEmpty(signature))
                    continue;

                if (BillingSecurity.verifyPurchase(signatureBase64, purchaseData, signature)) {
                    Purchase purchase = new Purchase(BillingItemType.INAPP, purchaseData, signature);
                    if (googleSku.equals(purchase.getSku()) && !Strings.isEmpty(purchase.getToken()))
                        return true;
                }
            }

            continueToken = ownedItems.getString(INAPP_CONTINUATION_TOKEN);
        } while (! Strings.isEmpty(continueToken));

        return false;
    }

    /**
     * Listener calls are skipped when no listener is set, so a purchase result that arrives before
     * setPurchaseListener is lost.
     */
    private void fireOnPurchaseSuccess(BillingItem item) {
        Check.notNull(item);

        if (this.purchaseListener != null)
            this.purchaseListener.onSuccess(item);
    }

    private void fireOnPurchaseError() {
        if (this.purchaseListener != null)
            this.purchaseListener.onError();
    }
}
