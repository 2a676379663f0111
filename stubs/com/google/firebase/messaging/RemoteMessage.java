// Stand-in for the Firebase Cloud Messaging client, written for this project; not the real library.
package com.google.firebase.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

/** A push message: its data payload and an optional notification. */
public class RemoteMessage {
    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Stand-in only: the real class has no public constructor.
     *
     * @param data             the data payload; null means empty
     * @param notificationBody the notification body; null means the message has no notification
     */
    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(data);
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    /** The data payload, never null. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification, or null if the message has none. */
    public Notification getNotification() {
        return notification;
    }

    /**
     * Body only; the real Notification also carries a title, an icon and more.
     */
    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
