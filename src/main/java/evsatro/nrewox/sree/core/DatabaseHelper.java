/*
 * Opens the SQLite database DB_mydata.db at version 1 and creates its one table, recent, which
 * holds movie fields.
 */
package evsatro.nrewox.sree.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {//my datahelper class


    public DatabaseHelper(Context context){
        super(context, "DB_mydata.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // There is no primary key or unique constraint, so the same id can be stored more than
        // once.
        String sql = "CREATE TABLE recent(id INTEGER,title TEXT,url TEXT,subtitle TEXT,director TEXT,description TEXT,image TEXT)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored row and recreates the table empty.
        db.execSQL("DROP TABLE IF EXISTS recent");
        onCreate(db);
    }

}
