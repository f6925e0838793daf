/*
 * Stores download records in the SQLite table "table_download" and mirrors them in an in-memory
 * SparseArray keyed by the hash code of each record's id. The constructor opens a writable
 * database through DownloadDbHelper and fills the cache with loadAll. After that, findById reads
 * only the cache and never queries the table. insert, update and delete change the cache and the
 * table together. The list form of update runs all of its rows in one transaction.
 */
package app.download.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.util.SparseArray;

import java.util.List;

public class DownloadDao
{
    /**
     * Keys are the String hashCode of each id rather than the id itself, and every lookup and
     * removal here uses that same key.
     */
    public final SparseArray<DownloadInfo> cache;

    public SQLiteDatabase database;

    public DownloadDao(Context context)
    {
        cache = new SparseArray<>();
        DownloadDbHelper helper = new DownloadDbHelper(context);
        database = helper.getWritableDatabase();
        loadAll();
    }

    public void insert(DownloadInfo downloadInfo)
    {
        // The cache entry is written before the row, using the column mapping from
        // toContentValues.
        cache.put(downloadInfo.getId().hashCode(), downloadInfo);
        database.insert("table_download", null, toContentValues(downloadInfo));
    }

    public void update(DownloadInfo downloadInfo)
    {
        if(downloadInfo == null)
        {
            return;
        }
        // Whether the row exists is decided from the cache alone, so a record missing from the
        // cache goes through insert.
        DownloadInfo tmp = findById(downloadInfo.getId());
        if(tmp != null)
        {
            cache.remove(downloadInfo.getId().hashCode());
            cache.put(downloadInfo.getId().hashCode(), downloadInfo);
            database.update("table_download", toContentValues(downloadInfo), "DOWNLOAD_ID = ? ", new String[]{downloadInfo.getId()});
        }
        else
        {
            insert(downloadInfo);
        }
    }

    /**
     * The column names here must match the ones loadAll reads back. Otherwise a saved field comes
     * back empty on the next start.
     */
    public final ContentValues toContentValues(DownloadInfo downloadInfo)
    {
        ContentValues cv = new ContentValues();
        cv.put("DOWNLOAD_ID", downloadInfo.getId());
        cv.put("COMPLETED_SIZE", downloadInfo.getCompletedSize());
        cv.put("TOTAL_SIZE", downloadInfo.getTotalSize());
        cv.put("SAVE_DIR_PATH", downloadInfo.getSaveDirPath());
        cv.put("URL", downloadInfo.getUrl());
        cv.put("FILE_NAME", downloadInfo.getFileName());
        cv.put("DOWNLOAD_STATUS", downloadInfo.getStatus());
        return cv;
    }

    public boolean delete(DownloadInfo downloadInfo)
    {
        // The cache entry is dropped even when no row matches, and the result is true only if at
        // least one row was deleted.
        cache.remove(downloadInfo.getId().hashCode());
        int total = database.delete("table_download", "DOWNLOAD_ID = ?", new String[]{downloadInfo.getId()});
        if(total != 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public final void loadAll()
    {
        // The start time is used only to log how long the load took.
        long begin = System.currentTimeMillis();
        String sql = "SELECT * FROM table_download";
        Cursor cursor = database.rawQuery(sql, null);
        try
        {
            // A fresh cursor sits before the first row, so this loop visits every row. An empty
            // table leaves the cache empty.
            while(cursor.moveToNext())
            {
                DownloadInfo info = new DownloadInfo();
                info.setId(cursor.getString(cursor.getColumnIndex("DOWNLOAD_ID")));
                info.setTotalSize(cursor.getLong(cursor.getColumnIndex("TOTAL_SIZE")));
                info.setCompletedSize(cursor.getLong(cursor.getColumnIndex("COMPLETED_SIZE")));
                info.setSaveDirPath(cursor.getString(cursor.getColumnIndex("SAVE_DIR_PATH")));
                info.setUrl(cursor.getString(cursor.getColumnIndex("URL")));
                info.setFileName(cursor.getString(cursor.getColumnIndex("FILE_NAME")));
                info.setStatus(cursor.getInt(cursor.getColumnIndex("DOWNLOAD_STATUS")));
                // A later row with the same id hash replaces the earlier entry.
                cache.put(info.getId().hashCode(), info);
            }
        }
        finally
        {
            // Runs even if a column read throws, so the cursor is always closed.
            cursor.close();
            long e = System.currentTimeMillis();
            Log.i("OGHHYLSMK", String.format("检索时间为：%d 毫秒", (e - begin)));
        }
    }

    public DownloadInfo findById(String id)
    {
        // id must not be null. The method returns null for an id that is not cached.
        return cache.get(id.hashCode());
    }

    public void update(List<DownloadInfo> entities)
    {
        // A null list is ignored, and an empty list commits an empty transaction.
        if(entities == null)
        {
            return;
        }
        // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every database write in the batch. Cache entries already replaced in the loop are not
        // restored.
        database.beginTransaction();
        try
        {
            for(DownloadInfo info : entities)
            {
                DownloadInfo tmp = findById(info.getId());
                if(tmp != null)
                {
                    //覆盖原先缓存对象
                    cache.remove(info.getId().hashCode());
                    cache.put(info.getId().hashCode(), info);
                    //数据库更新
                    database.update("table_download", toContentValues(info), "DOWNLOAD_ID = ? ", new String[]{info.getId()});
                }
                else
                {
                    //缓存对象
                    cache.put(info.getId().hashCode(), info);
                    //数据库插入
                    database.insert("table_download", null, toContentValues(info));
                }
            }
            database.setTransactionSuccessful();
        }
        finally
        {
            database.endTransaction();
        }
    }
}
