// Stand-in for the in-app billing helper's Purchase (com.android.vending.billing.util): holds the
// values it is made with; the billing stand-in never makes one, and nothing here signs anything.
package com.android.vending.billing.util;

public class Purchase {

    private final String sku;
    private final String originalJson;
    private final String signature;

    public Purchase(String sku, String originalJson, String signature) {
        this.sku = sku;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
