/*
 * Creates the SQLite file download.db at schema version 1, with one table keyed by download id
 * whose columns match DownloadInfo's fields.
 */
package app.download.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens download.db, whose table_download holds one row per DownloadInfo.
 */
public class DownloadDbHelper extends SQLiteOpenHelper
{
    public DownloadDbHelper(Context context)
    {
        super(context, "download.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // IF NOT EXISTS lets this statement run against a file where the table already exists
        // without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS table_download (DOWNLOAD_ID TEXT PRIMARY KEY, COMPLETED_SIZE INTEGER, TOTAL_SIZE INTEGER, SAVE_DIR_PATH TEXT, URL TEXT, FILE_NAME TEXT, DOWNLOAD_STATUS INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
