/*
 * Keeps one writable SQLite database from MyDbHelper and offers insert, ordered read and
 * delete-all on its score table. open() must be called before any of those, since database stays
 * null until then, and close() releases the helper's connection.
 */
package am.vg.gamescores;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads and writes the rounds of the score sheet in MyDbHelper's table.
 */
public class SQLController {
    private MyDbHelper dbHelper;
    private SQLiteDatabase database;

    public SQLController(Context c) {
        dbHelper = new MyDbHelper(c);
    }

    public SQLController open() {
        // The helper hands back the same database while it is open, so a second open() is harmless.
        database = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        dbHelper.close();
    }

    public void insertData(String score, String we, String they, String qs) {
        ContentValues cv = new ContentValues();
        cv.put(MyDbHelper.SCORE, score);
        cv.put(MyDbHelper.WE, we);
        cv.put(MyDbHelper.THEY, they);
        cv.put(MyDbHelper.QS, qs);
        database.insert(MyDbHelper.TABLE_SCORE, null, cv);
    }

    /**
     * Returns every row with all five columns, sorted by SCORE_ID ascending; the caller owns the
     * cursor and must close it.
     */
    public Cursor readEntry() {
        String[] allColumns = {MyDbHelper.SCORE_ID, MyDbHelper.SCORE, MyDbHelper.WE, MyDbHelper.THEY, MyDbHelper.QS};
        return database.query(MyDbHelper.TABLE_SCORE, allColumns, null, null, null, null, MyDbHelper.SCORE_ID);
    }

    /**
     * A null where clause deletes every row of the table.
     */
    public void clearData() {
        database.delete(MyDbHelper.TABLE_SCORE, null, null);
    }
}
