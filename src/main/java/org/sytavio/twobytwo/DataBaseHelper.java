package org.sytavio.twobytwo;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * The app's SQLite database, which every page opens by DB_NAME with openOrCreateDatabase. On first
 * start it is created from the schema and lesson data in assets/tbt_db.sql.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "tbt.db";
    private final Context context;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /** Runs each statement of tbt_db.sql; a statement ends with ";" at the end of a line. */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try (InputStream in = context.getAssets().open("tbt_db.sql")) {
            Scanner statements = new Scanner(in, "UTF-8").useDelimiter(";\\s*(\\n|$)");
            while (statements.hasNext()) {
                String sql = statements.next();
                if (!sql.trim().isEmpty()) {
                    db.execSQL(sql);
                }
            }
        } catch (IOException e) {
            throw new SQLException("tbt_db.sql", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
