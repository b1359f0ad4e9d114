// Stand-in for the Firebase Realtime Database client: see README.md.
package com.google.firebase.database;

/**
 * Serves the JSON tree of a local file instead of a server: the file that the system property
 * firebase.database.file names, or stubs/database.json.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
