// Stand-in for Firebase's FirebaseInstanceId: gives this device a fixed token, made once per
// process from a random UUID (URL-safe: hex digits and '-'); no Firebase host is reached.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private static final String TOKEN = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** This device's token; never null, the same on every call. */
    public String getToken() {
        return TOKEN;
    }
}
