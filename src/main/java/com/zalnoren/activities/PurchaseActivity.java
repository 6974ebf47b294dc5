/*
 * Runs an in-app purchase through IabHelper. startPurchase replaces any earlier helper with one
 * built from the subclass's licence key and starts setup, whose outcome goes to the setup success
 * or failure hook. purchaseItem then launches the purchase flow. The result returns through
 * onActivityResult, which offers it to the helper first, and the helper calls
 * purchaseFinishedListener. onDestroy disposes the helper.
 */
package com.zalnoren.activities;

import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Purchase;

/**
 * Buys an in-app product with the billing helper and the application's licence key. It records nothing itself: the
 * activity that extends it records an upgrade only from a purchase whose signature it has verified.
 */
public abstract class PurchaseActivity extends BaseActivity {

    private IabHelper billingHelper;

    public void startPurchase() {
        // Disposing the previous helper first means a repeated startPurchase releases the old
        // connection instead of leaving it open.
        if (billingHelper != null) {
            billingHelper.dispose();
        }

        billingHelper = new IabHelper(this, getLicenseKey());
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    dealWithIabSetupSuccess();
                } else {
                    dealWithIabSetupFailure();
                }
            }
        });
    }

    protected void purchaseItem(String sku) {
        // billingHelper is assigned only in startPurchase, so that call must come first. Request
        // code 1 is what handleActivityResult later matches.
        billingHelper.launchPurchaseFlow(this, sku, 1, purchaseFinishedListener, "");
    }

    private IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            // Success needs a success result, a non-null Purchase, and the subclass accepting its
            // SKU. Short-circuiting means a null purchase never reaches the SKU check.
            if (result.isSuccess() && purchase != null
                    && PurchaseActivity.this.onIabPurchaseFinished(purchase.getSku())) {
                dealWithPurchaseSuccess(result, purchase);
            } else {
                dealWithPurchaseFailed(result);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper does not claim, or any result when no helper exists, go to the
        // superclass.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (billingHelper != null) {
            billingHelper.dispose();
            // Clearing the field keeps later calls from reaching a disposed helper.
            billingHelper = null;
        }
    }

    protected abstract void dealWithIabSetupFailure();

    protected abstract void dealWithIabSetupSuccess();

    protected void dealWithPurchaseSuccess(IabResult result, Purchase purchase) {
    }

    protected void dealWithPurchaseFailed(IabResult result) {
    }

    /**
     * Returning false for a SKU sends the result to dealWithPurchaseFailed.
     */
    protected abstract boolean onIabPurchaseFinished(String sku);

    public abstract String getLicenseKey();
}
