/*
 * Picks the billing backend for an activity: Play billing with the given items for one configured
 * market value, and a dummy service for every other value.
 */
package com.zalvonex.files.billing;

import android.app.Activity;

import com.zalvonex.android.billing.BillingItems;
import com.zalvonex.android.billing.BillingService;
import com.zalvonex.android.billing.dummy.DummyBillingService;
import com.zalvonex.android.billing.google.PlayBillingServiceImpl;
import com.zalvonex.android.core.Check;
import com.zalvonex.files.configuration.Configuration;

public final class BillingServices {

   // Methods

   public static BillingService create(Activity activity, BillingItems billingItems) {
      Check.notNull(activity);

      // Only market 2 uses Play billing
      if (Configuration.getMarket() != 2) {
         return new DummyBillingService();
      } else {
         // Only this branch uses the activity and billingItems; the dummy service is built without
         // either.
         return new PlayBillingServiceImpl(activity, billingItems);
      }
   }

   // Constructors

   private BillingServices() {
      /* Must never be used */
   }
}
