package com.alnevio.u51.data.db.card;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.alnevio.u51.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 卡数据帮助类
 */
public final class CardDbHelper extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase database = null;
    /**
     * The constructor hands the full path to SQLiteOpenHelper as its name and sets this folder from
     * it, so the helper, the existence check and the copy all point at the same file.
     */
    private static String databasePath = "/data/data/com.alnevio.u51/databases/";
    private static String databaseName = "card.db";
    private static String assetDatabaseName = "card.db";

    public CardDbHelper(Context context) {
        // The app's database folder (/data/data/com.alnevio.u51/databases/ on a phone).
        this(context, context.getDatabasePath(databaseName).getPath());
    }

    private CardDbHelper(Context context, String databaseFilePath) {
        // Version 1 with empty onCreate and onUpgrade means the helper creates no tables; the
        // contents come only from the file copied in prepareDatabase.
        super(context, databaseFilePath, null, 1);
        this.context = context;
        databasePath = new File(databaseFilePath).getParent() + File.separator;
        prepareDatabase();
    }

    /**
     * Check whether or not database exist
     * 
     * @return true if exist,otherwise false
     */
    private static boolean databaseExists() {
        SQLiteDatabase sqliteDatabase = null;
        String databaseFilePath = databasePath + databaseName;
        try {
            // Opening read-only is the existence test: any SQLiteException, including on a file
            // that exists but won't open, counts as missing.
            sqliteDatabase = SQLiteDatabase.openDatabase(databaseFilePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database doesn't exist yet.
        }

        if (sqliteDatabase != null) {
            sqliteDatabase.close();
        }
        return sqliteDatabase != null;
    }

    /**
     * Copies the database from the raw resources to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring byte stream.
     * */
    private void copyRawDatabase() throws IOException {

        InputStream databaseInputStream = context.getResources().openRawResource(R.raw.card);
        String databaseFilePath = databasePath + databaseName;
        OutputStream databaseOutputStream = new FileOutputStream(databaseFilePath);

        // transfer bytes from the databaseInputStream to the
        // databaseOutputStream
        byte[] buffer = new byte[1024];
        int length;
        // Copies in 1024-byte chunks until read reports end of stream with -1.
        while ((length = databaseInputStream.read(buffer)) > 0) {
            databaseOutputStream.write(buffer, 0, length);
        }

        // Close the streams
        databaseOutputStream.flush();
        databaseOutputStream.close();
        databaseInputStream.close();

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Do nothing.
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Do nothing.
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     * */
    public void prepareDatabase() {

        // Only a database that fails the read-only open is replaced, so an existing card.db is
        // never overwritten.
        boolean dbExist = databaseExists();
        if (!dbExist) {
            try {
                File dbPath = new File(databasePath);
                if (!dbPath.exists()) {
                    dbPath.mkdirs();
                }
                File file = new File(databasePath + databaseName);
                // Removes a file that failed the open check so the copy starts from nothing.
                if (file.exists()) {
                    file.delete();
                }
                // This creates the file, which copyRawDatabase then overwrites byte for byte with
                // R.raw.card.
                SQLiteDatabase.openOrCreateDatabase(file, null);
                copyRawDatabase();
            } catch (IOException e) {
                // An IOException becomes an Error, which catch (Exception) blocks don't catch; a
                // SQLiteException from openOrCreateDatabase is not caught here at all.
                throw new Error("数据库创建失败");
            }
        }
    }

    @Override
    public synchronized void close() {
        if (database != null) {
            database.close();
        }
        super.close();
    }

}
