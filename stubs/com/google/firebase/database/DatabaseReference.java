// Stand-in for the Firebase Realtime Database client: see README.md.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

/**
 * Reads its node from the data file each time a listener is added. The answer arrives later on
 * the main thread, as the real client's callbacks do, and only while the listener is attached.
 */
public class DatabaseReference {
    private final String path;
    private final Set<Object> listeners = new HashSet<>();

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // The listener is answered once, and later edits to the file never reach it, while the
        // Firebase client calls onDataChange again on each change.
        read(listener, listener::onDataChange, listener::onCancelled);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        // This removes only listeners added through this same object, while the Firebase client
        // also removes them through another reference to the same path.
        listeners.remove(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        listeners.remove(listener);
    }

    /** One onChildAdded per child, in key order, each with the key of the child before it. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        read(listener, snapshot -> {
            String previousChildName = null;
            for (DataSnapshot child : snapshot.getChildren()) {
                listener.onChildAdded(child, previousChildName);
                previousChildName = child.getKey();
            }
        }, listener::onCancelled);
        return listener;
    }

    private void read(Object listener, Consumer<DataSnapshot> onData, Consumer<DatabaseError> onError) {
        listeners.add(listener);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!listeners.contains(listener)) {
                return;
            }
            DataSnapshot snapshot;
            String file = System.getProperty("firebase.database.file", "stubs/database.json");
            try {
                snapshot = new DataSnapshot(null, new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)));
            } catch (Exception e) {
                onError.accept(new DatabaseError("Can't read " + file + ": " + e));
                return;
            }
            for (String key : path.split("/")) {
                if (!key.isEmpty()) {
                    snapshot = snapshot.child(key);
                }
            }
            onData.accept(snapshot);
        });
    }
}
