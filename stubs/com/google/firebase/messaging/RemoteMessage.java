/*
 * Stand-in for Firebase Cloud Messaging's message (see FirebaseMessagingService), read from a
 * start intent: the "from" extra, the "data" bundle of strings and the optional "notification"
 * bundle with "title", "body" and "image".
 */
package com.google.firebase.messaging;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Intent intent) {
        from = intent.getStringExtra("from");
        Bundle bundle = intent.getBundleExtra("data");
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                data.put(key, bundle.getString(key));
            }
        }
        Bundle part = intent.getBundleExtra("notification");
        notification = part == null ? null : new Notification(part);
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return notification;
    }

    /** The notification part. */
    public static class Notification {
        private final Bundle part;

        Notification(Bundle part) {
            this.part = part;
        }

        public String getBody() {
            return part.getString("body");
        }

        public Uri getImageUrl() {
            String image = part.getString("image");
            return image == null ? null : Uri.parse(image);
        }

        public String getTitle() {
            return part.getString("title");
        }
    }
}
