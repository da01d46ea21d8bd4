// Stand-in for Firebase's realtime database (not served here), under the names its caller uses:
// a() is the instance, a(path) the reference at a slash-separated path. The values are a tree
// read from the JSON file stubs/firebase-database.json (relative to the working directory).
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase a() {
        return instance;
    }

    public DatabaseReference a(String path) {
        return new DatabaseReference(path);
    }
}
