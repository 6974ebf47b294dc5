// Stand-in for Firebase Cloud Messaging's RemoteMessage: a push message built from its sender,
// data map and notification values, so it can be handed to a FirebaseMessagingService.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class RemoteMessage {

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(String from, Map<String, String> data, Notification notification) {
        this.from = from;
        this.data = data == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<String, String>(data));
        this.notification = notification;
    }

    public String getFrom() {
        return from;
    }

    /** The data payload; never null (empty when the message has none). */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the message has none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String icon;
        private final String color;
        private final String title;
        private final String body;
        private final String sound;
        private final String tag;

        public Notification(String icon, String color, String title, String body,
                            String sound, String tag) {
            this.icon = icon;
            this.color = color;
            this.title = title;
            this.body = body;
            this.sound = sound;
            this.tag = tag;
        }

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getSound() {
            return sound;
        }

        public String getTag() {
            return tag;
        }
    }
}
