/*
 * Static helpers that build application identifiers from the package_name string resource, plus a
 * set of preference key names.
 */
package com.zalnoren.utilities;

import android.content.Context;

import com.zalnoren.library.R;

public class Config {
    public static String getApplicationId(Context context) {
        return context.getString(R.string.package_name);
    }

    /**
     * Appends the id after a dot, so a package name of app with id 3 yields app.3.
     */
    public static String getApplicationUpgradeId(int id, Context context) {
        return getApplicationId(context) + "." + id;
    }

    /**
     * Key strings for stored preferences; being compile-time constants they can be read as
     * Config.Preferences.Name without an instance of this inner class.
     */
    public class Preferences {
        public static final String SubscriptionsEnabled = "SUBSCRIPTIONS_ENABLED";
        public static final String SubscriptionsRegistrationToken = "SUBSCRIPTIONS_REGISTRATION_TOKEN";
        public static final String SubscriptionCarrierName = "SUBSCRIPTION_CARRIER_NAME";
        public static final String SubscriptionCarrierEmail = "SUBSCRIPTION_CARRIER_EMAIL";
        public static final String SubscriptionPhoneNumber = "SUBSCRIPTION_PHONE_NUMBER";
        public static final String SubscriptionEmail = "SUBSCRIPTION_EMAIL";
        public static final String SubscriptionTypeId = "SUBSCRIPTION_TYPE_ID";
        public static final String SubscriptionTypeName = "SUBSCRIPTION_TYPE_NAME";
        public static final String ProductIdentifier = "PRODUCT_IDENTIFIER";
        public static final String FavoritedPlayers = "FAVORITED_PLAYERS";
    }
}
