// Stand-in for the billing library's BillingProcessor: no store is reached here, so every purchase
// answers unpaid, as a buyer who cancels, unless a test's own call lets purchases through.
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class BillingProcessor {

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    private static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static boolean purchasesPaidForTest;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final IBillingHandler eventHandler;

    public BillingProcessor(Context context, String licenseKey, String merchantId, IBillingHandler handler) {
        eventHandler = handler;
        mainHandler.post(handler::onBillingInitialized);
    }

    /** For tests only: lets the purchases that follow go through as paid. */
    public static void setPurchasesPaidForTest(boolean paid) {
        purchasesPaidForTest = paid;
    }

    public boolean purchase(Activity activity, String productId) {
        mainHandler.post(() -> {
            if (purchasesPaidForTest) {
                eventHandler.onProductPurchased(productId, new TransactionDetails());
            } else {
                eventHandler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            }
        });
        return true;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
