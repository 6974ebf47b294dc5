// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: keeps the topics this device follows
// in memory; no messaging host is reached.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final Set<String> TOPICS = new LinkedHashSet<String>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        if (topic == null) {
            return;
        }
        synchronized (TOPICS) {
            TOPICS.add(topic);
        }
    }

    public void unsubscribeFromTopic(String topic) {
        if (topic == null) {
            return;
        }
        synchronized (TOPICS) {
            TOPICS.remove(topic);
        }
    }

    /** The topics this device follows now (a copy, in the order they were first followed). */
    public Set<String> getTopics() {
        synchronized (TOPICS) {
            return Collections.unmodifiableSet(new LinkedHashSet<String>(TOPICS));
        }
    }
}
