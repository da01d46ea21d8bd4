// Stand-in for Firebase's DatabaseReference (not served here): b(listener) reads the value once
// from stubs/firebase-database.json; a missing path gives a null value, an unreadable file onCancelled.
package com.google.firebase.database;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void b(ValueEventListener listener) {
        Object value;
        try {
            value = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/firebase-database.json")),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            listener.onCancelled(new DatabaseError(e.toString()));
            return;
        }
        for (String key : path.split("/")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        }
        listener.onDataChange(new DataSnapshot(value));
    }
}
