/*
 * Provides the encrypted SQLCipher database "futo.db". On first run, initialize seeds it by
 * copying the bundled asset file into the app's database path, and openDatabase opens that file
 * with the key from DatabaseKeys. The helper declares schema version 20. When an opened file
 * records an older version, onUpgrade drops the six content tables, and onCreate adds nothing,
 * because the tables come from the asset copy. close releases both the handle returned by
 * openDatabase and the helper's own.
 */
package com.rendavik.harmattan.e_learning;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
  private static String databasePath;
  private Context context;
  private SQLiteDatabase database;


  public DatabaseHelper(Context context) {
    // When the helper opens the file, it compares version 20 with the version stored in the file;
    // a lower stored version triggers onUpgrade.
    super(context, "futo.db", null, 20);

    this.context = context;
    databasePath = this.context.getApplicationInfo().dataDir + "/databases/";
  }

  private boolean databaseExists() {
    File file = context.getDatabasePath("futo.db");
    return file.exists();
  }

  private void copyAssetDatabase() throws IOException {
    InputStream assetDb;
    OutputStream savedDb;

    assetDb = context.getAssets().open("futo.db");

    savedDb = new FileOutputStream(context.getDatabasePath("futo.db"));

    byte[] buffer = new byte[1024];
    int bytesRead;

    // Copies in 1024-byte chunks until read returns -1 at the end of the asset stream.
    while ((bytesRead = assetDb.read(buffer)) > 0) {
      savedDb.write(buffer, 0, bytesRead);
    }

    savedDb.flush();
    savedDb.close();

    assetDb.close();
  }

  public void initialize() {
    if (databaseExists()) {
      // SQLCipher's native libraries have to be loaded before any database call, so both branches
      // start with loadLibs.
      SQLiteDatabase.loadLibs(context);
      this.getReadableDatabase(DatabaseKeys.getPassword());
    } else {
      // create new database in app private storage from app assets.
      SQLiteDatabase.loadLibs(context);

      // Opening through the helper first creates the file and its databases directory, so the
      // FileOutputStream in copyAssetDatabase has somewhere to write; the copy then overwrites
      // that file with the asset's bytes.
      this.getReadableDatabase(DatabaseKeys.getPassword());
      try {
        copyAssetDatabase();
      } catch (IOException e) {
        // A failed copy is rethrown as an Error, which catch (Exception) blocks elsewhere do not
        // intercept.
        throw new Error("Error copying database");
      }
    }
  }

  public SQLiteDatabase openDatabase() {
    SQLiteDatabase.loadLibs(context);
    database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("futo.db"), DatabaseKeys.getPassword(), null);
    return database;
  }

  @Override
  public synchronized void close() {
    if (database != null) {
      database.close();
    }
    super.close();
  }

  @Override
  public void onCreate(SQLiteDatabase database) {
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
      database.execSQL("drop table if exists " + DbTables.LectureNotesTable.tableName);

      database.execSQL("drop table if exists " + DbTables.QuestionAnswerTable.tableName);

      database.execSQL("drop table if exists " + DbTables.TestTable.tableName);

      database.execSQL("drop table if exists " + DbTables.SubjectTable.tableName);

      database.execSQL("drop table if exists " + DbTables.TopicTable.tableName);

      database.execSQL("drop table if exists " + DbTables.YearTable.tableName);

  }
}
