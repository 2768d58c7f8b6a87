package com.zalvonex.files;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.zalvonex.files.billing.FilesBillingItems;
import com.zalvonex.stubs.billing.PlayStoreBilling;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Billing, ads and analytics of the Play ad-free build, with the Play Store stand-in bound. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    private static final String JSON = "{\"productId\":\"adfree\",\"purchaseToken\":\"t\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The unpaid stand-in, counting calls; paid=true makes it report an owned, signed item. */
    static class Store extends PlayStoreBilling {
        final AtomicInteger queries = new AtomicInteger(), buys = new AtomicInteger();
        boolean paid, startFlow;
        int buyCode = 0;

        @Override
        public Bundle getPurchases(int v, String pkg, String type, String token) {
            queries.incrementAndGet();
            Bundle b = super.getPurchases(v, pkg, type, token);
            if (paid) {
                b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList("adfree")));
                b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList(JSON)));
                b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(Arrays.asList("c2lnbmVk")));
            }
            return b;
        }

        @Override
        public Bundle getBuyIntent(int v, String pkg, String sku, String type, String payload) {
            buys.incrementAndGet();
            if (!startFlow) {
                return super.getBuyIntent(v, pkg, sku, type, payload);
            }
            Bundle b = new Bundle();
            b.putInt("RESPONSE_CODE", buyCode);
            b.putParcelable("BUY_INTENT", PendingIntent.getActivity(AppHost.app(), 0, new Intent(),
                    PendingIntent.FLAG_IMMUTABLE));
            return b;
        }
    }

    private FilesActivity start(Store store) throws Exception {
        AppHost.bindBilling(store);
        AppHost.setHome(tmp.getRoot());
        FilesActivity activity = AppHost.start(AppHost.launchIntent()).get();
        assertTrue(AppHost.waitFor(() -> store.queries.get() > 0));
        AppHost.settle();
        return activity;
    }

    @Test
    public void startQueriesPurchasesAndStaysNotAdFree() throws Exception {
        Store store = new Store();
        FilesActivity activity = start(store);

        assertEquals(1, shadowOf(AppHost.app()).getBoundServiceConnections().size());
        assertFalse(activity.isAdFree());
        activity.openOptionsMenu();
        assertNotNull(activity.getMenu().findItem(R.id.menu_sort));
        assertNull(activity.getMenu().findItem(R.id.menu_remove_ads));
        View ads = activity.findViewById(R.id.ads_container);
        assertTrue(ads == null || ads.getVisibility() != View.VISIBLE);
        // This build has no remove-ads item: the menu action starts no purchase.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_remove_ads));
        assertEquals(0, store.buys.get());
    }

    @Test
    public void cancelledPurchaseResultStaysNotAdFree() throws Exception {
        Store store = new Store();
        store.startFlow = true;
        FilesActivity activity = start(store);
        assertTrue(activity.getBillingService().startPurchase(FilesBillingItems.ADFREE));
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;

        activity.onActivityResult(requestCode, Activity.RESULT_CANCELED, new Intent().putExtra("RESPONSE_CODE", 1));

        assertFalse(activity.isAdFree());
        // The result reached billing, which released the purchase lock.
        assertTrue(activity.getBillingService().startPurchase(FilesBillingItems.ADFREE));
    }

    @Test
    public void paidAnswersWithoutVerifiedSignatureStayNotAdFree() throws Exception {
        Store store = new Store();
        store.paid = true;
        store.startFlow = true;
        FilesActivity activity = start(store);
        assertFalse(activity.isAdFree());

        // A purchase result claiming success with a signature nobody verified
        assertTrue(activity.getBillingService().startPurchase(FilesBillingItems.ADFREE));
        int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;
        activity.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", JSON).putExtra("INAPP_DATA_SIGNATURE", "c2lnbmVk"));
        assertFalse(activity.isAdFree());

        // "Already owned" with the same unverified purchase
        store.buyCode = 7;
        assertFalse(activity.getBillingService().startPurchase(FilesBillingItems.ADFREE));
        assertFalse(activity.isAdFree());
    }

    @Test
    public void menuActionsResumeAndErrorsReachTracker() throws Exception {
        FilesActivity activity = start(new Store());
        List<Map<String, String>> hits = FilesApplication.get().getTracker().getHits();
        assertTrue(hits.stream().anyMatch(h -> "screenview".equals(h.get("&t")) && "Files".equals(h.get("&cd"))));

        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString(activity.getString(R.string.settings_home_folder), "rootnowhere:x").commit();
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AppHost.settle();

        hits = FilesApplication.get().getTracker().getHits();
        assertTrue(hits.stream().anyMatch(h -> "event".equals(h.get("&t")) && "ui_action".equals(h.get("&ec"))
                && "menu".equals(h.get("&ea")) && "options_home".equals(h.get("&el"))));
        assertTrue(hits.stream().anyMatch(h -> "exception".equals(h.get("&t")) && "0".equals(h.get("&exf"))
                && h.get("&exd").contains("nowhere:x")));
    }
}
