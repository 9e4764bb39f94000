/*
 * Supplies the SQLite database the tabs read and write. SQLiteOpenHelper calls onCreate only when
 * the file does not exist yet, and it builds the history, today_lucky_number and type_and_chances
 * tables there.
 */
package com.app.doublecats.lotterynumbers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: saved number sets, today's lucky number and the chosen lottery type.
 */
public class DbOpenHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "lotterynumbers.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs instead of onCreate.
     */
    static final int DB_VERSION = 1;

    public DbOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns other than id have no declared type, so SQLite keeps whatever value is bound.
        // selected starts at 0, which HistoryItemAdapter draws as an unmarked row.
        db.execSQL("create table history (id INTEGER PRIMARY KEY AUTOINCREMENT, numbers_and_time, selected default 0)");
        db.execSQL("create table today_lucky_number (lucky_number, last_generate_time)");
        db.execSQL("create table type_and_chances (type, chances, trial_count, last_trial_date_time)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void closeWritableDatabase(SQLiteDatabase db) {
        db.close();
    }
}
