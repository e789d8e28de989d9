/*
 * Keeps finished translations in a SQLite table keyed by source code, target code and input text,
 * so a repeated request can be answered without the network. openDatabase must run before
 * getExistentTranslation or insertData, because both use the handle it stores and fail without it.
 */
package traductor.espanol.ruso;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

/**
 * Cache of the translations already made.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "translations.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE translations (fromCode TEXT, toCode TEXT, text TEXT, result TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opening once makes SQLiteOpenHelper create the file and run onCreate. The helper is then
     * closed and the db field stays unset, so openDatabase is still needed afterwards.
     */
    public void createDatabase() {
        getWritableDatabase();
        close();
    }

    public void openDatabase() throws SQLException {
        try {
            db = getWritableDatabase();
        } catch (SQLiteException e) {
            throw new SQLException(e);
        }
    }

    /**
     * Returns the result of the first matching row, or null when the exact triple was never
     * stored. insertData never checks for an existing row, so duplicates can exist, and only the
     * first one is read.
     */
    public String getExistentTranslation(String fromCode, String toCode, String text) {
        try (Cursor cursor = db.rawQuery("SELECT result FROM translations WHERE fromCode=? AND toCode=? AND text=?",
                new String[]{fromCode, toCode, text})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void insertData(String fromCode, String toCode, String text, String result) {
        ContentValues values = new ContentValues();
        values.put("fromCode", fromCode);
        values.put("toCode", toCode);
        values.put("text", text);
        values.put("result", result);
        db.insert("translations", null, values);
    }
}
