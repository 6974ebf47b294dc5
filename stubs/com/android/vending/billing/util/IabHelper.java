// Stand-in for the in-app billing helper's IabHelper (com.android.vending.billing.util): no store
// is reached. Setup succeeds when a key is given; every purchase flow ends as not bought (a failure
// IabResult, no Purchase), unless a test has called setTestPurchaseResult. It makes no key and
// signs nothing.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;

    public static final String BILLING_NOT_AVAILABLE_MESSAGE = "In-app billing is not available here";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    private static IabResult testPurchaseResult;
    private static Purchase testPurchase;

    private final String base64PublicKey;

    public IabHelper(Context ctx, String base64PublicKey) {
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * For tests only (nothing in the app calls it): the next purchase flows answer with this
     * result and purchase instead of the failure. Call with (null, null) to go back to the failure.
     */
    public static synchronized void setTestPurchaseResult(IabResult result, Purchase purchase) {
        testPurchaseResult = result;
        testPurchase = purchase;
    }

    /** Succeeds when a non-empty key was given, fails otherwise; answers at once. */
    public void startSetup(OnIabSetupFinishedListener listener) {
        IabResult result;
        if (base64PublicKey != null && base64PublicKey.length() > 0) {
            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "No public key: " + BILLING_NOT_AVAILABLE_MESSAGE);
        }
        if (listener != null) {
            listener.onIabSetupFinished(result);
        }
    }

    /**
     * Answers at once on the listener: a failure (item unavailable, no Purchase), or what a test
     * set with setTestPurchaseResult. No activity is started.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        IabResult result;
        Purchase purchase;
        synchronized (IabHelper.class) {
            result = testPurchaseResult;
            purchase = testPurchase;
        }
        if (result == null) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE,
                    BILLING_NOT_AVAILABLE_MESSAGE + " (item " + sku + " not bought)");
            purchase = null;
        }
        if (listener != null) {
            listener.onIabPurchaseFinished(result, purchase);
        }
    }

    /** No purchase flow is ever waiting for an activity result, so this never handles one. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** Nothing is held, so nothing to release. */
    public void dispose() {
    }
}
