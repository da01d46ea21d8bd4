// Stand-in for Firebase's DataSnapshot (not served here): a() is the value read, null if none.
package com.google.firebase.database;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object a() {
        return value;
    }
}
