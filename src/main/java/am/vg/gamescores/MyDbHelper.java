/*
 * Creates and versions the SQLite file that holds one row per recorded round: an auto-incremented
 * id plus score, we, they and qs columns.
 */
package am.vg.gamescores;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_SCORE = "scores";
    public static final String SCORE_ID = "_id";
    public static final String SCORE = "score";
    public static final String WE = "we";
    public static final String THEY = "they";
    public static final String QS = "qs";
    /**
     * All four values are stored as TEXT, so readers must parse them, and NOT NULL means an
     * unmarked round must store an empty string rather than null.
     */
    private static final String CREATE_TABLE = "create table " + TABLE_SCORE + "(" + SCORE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SCORE + " TEXT NOT NULL ," + WE + " TEXT NOT NULL ," + THEY + " TEXT NOT NULL ," + QS + " TEXT NOT NULL);";
    static final String DB_NAME = "SCORES.DB";
    /**
     * Raising this value makes onUpgrade run on the next open.
     */
    static final int DB_VERSION = 1;

    public MyDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version rise discards all stored rounds and recreates an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORE);
        onCreate(db);
    }
}
