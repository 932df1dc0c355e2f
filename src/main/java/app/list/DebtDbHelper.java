/*
 * Creates and versions the SQLite database file FeedReader.db, which holds one table, entry, with
 * a row id plus four text columns. Any change of version, up or down, drops entry and recreates it
 * empty, so all stored rows are lost.
 */
package app.list;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DebtDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this value triggers onUpgrade, which wipes the table.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String DATABASE_NAME = "FeedReader.db";

    public DebtDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE entry (_id INTEGER PRIMARY KEY," +
                "name TEXT," +
                "debts TEXT," +
                "firstdate TEXT," +
                "lastdate TEXT)");
    }

    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // IF EXISTS keeps the drop from failing when the table was never created.
        db.execSQL("DROP TABLE IF EXISTS entry");
        onCreate(db);
    }

    public void onDowngrade(SQLiteDatabase db, int oldV, int newV) {
        onUpgrade(db, oldV, newV);
    }
}
