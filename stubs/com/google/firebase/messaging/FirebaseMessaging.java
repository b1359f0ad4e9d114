// Stand-in for Firebase Cloud Messaging, which can't be reached here: see README.md.
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Records the topics subscribed to; no message ever arrives. */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    public final Set<String> topics = new CopyOnWriteArraySet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * This returns nothing here, while Firebase's subscribeToTopic returns a Task.
     */
    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
