// Stand-in for the Firebase Realtime Database client: see README.md.
package com.google.firebase.database;

/** Handed to onCancelled when the data file can't be read. */
public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
