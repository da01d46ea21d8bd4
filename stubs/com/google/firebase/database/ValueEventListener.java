// Stand-in for Firebase's ValueEventListener (not served here): the callback of DatabaseReference.b.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
