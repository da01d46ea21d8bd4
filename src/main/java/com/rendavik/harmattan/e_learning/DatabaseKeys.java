package com.rendavik.harmattan.e_learning;

/**
 * The key the database is opened with. The shipped asset futo.db is plain SQLite, which SQLCipher
 * opens with an empty key.
 */
public class DatabaseKeys {
    public static String getPassword() {
        return "";
    }
}
