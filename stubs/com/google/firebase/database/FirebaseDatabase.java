// Stand-in for the Firebase Realtime Database client: an in-memory JSON tree that lasts for the
// process. Values are stored and read back through Gson.
package com.google.firebase.database;

import com.google.gson.JsonObject;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    final JsonObject root = new JsonObject();

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }
}
