/*
 * Checks the stored record for an address and either reports the file as already downloaded or
 * starts a new thread that fetches it over HttpURLConnection. The worker records DOWNLOADING, then
 * streams the response into the file, updating the completed size and calling onDownloading for
 * each chunk. It then records DONE or, on any IOException, deletes the partial file and records
 * ERROR. Each record change goes through save, which sets the status on the object and writes it
 * with DownloadDao.update.
 */
package app.download.db;

import android.content.Context;

import app.network.ApiClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image into its folder on a worker thread, telling the callback each step, and
 * keeps every download's record (sizes, status) in DownloadDao under its address.
 */
public class ImageLoader
{
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_ERROR = 3;

    private final DownloadDao dao;

    public ImageLoader(Context context)
    {
        dao = new DownloadDao(context);
    }

    /** Starts the download, unless its record says it is done and the file is there. */
    public ImageInfo load(final ImageInfo info, final DownloadCallback callback)
    {
        final File file = new File(info.getDirPath(), info.getFilePath());
        DownloadInfo record = dao.findById(info.getUrl());
        // All three conditions must hold for the download to be skipped, so a DONE record whose
        // file has been deleted is downloaded again.
        if(record != null && record.getStatus() == STATUS_DONE && file.exists())
        {
            info.setStatus(STATUS_DONE);
            callback.onAlreadyDownload();
            return info;
        }
        // onPrepare runs on the caller's thread; every later callback runs on the worker thread.
        info.setStatus(STATUS_WAITING);
        callback.onPrepare(info);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                download(info, file, callback);
            }
        }).start();
        return info;
    }

    public void removeFile(String path)
    {
        new File(path).delete();
    }

    private void download(ImageInfo info, File file, DownloadCallback callback)
    {
        // The record is keyed by URL, which matches the findById lookup in load.
        info.setId(info.getUrl());
        HttpURLConnection connection = null;
        try
        {
            save(info, STATUS_DOWNLOADING);
            callback.onStart(info);
            connection = (HttpURLConnection) new URL(ApiClient.Companion.localUrl(info.getUrl())).openConnection();
            if(connection.getResponseCode() != HttpURLConnection.HTTP_OK)
            {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength returns -1 when the length is unknown, and ImageInfo.percent treats
            // a size like that as 0.
            info.setTotalSize(connection.getContentLength());
            file.getParentFile().mkdirs();
            try(InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file))
            {
                byte[] buffer = new byte[8192];
                int count;
                while((count = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, count);
                    info.setCompletedSize(info.getCompletedSize() + count);
                    callback.onDownloading(info);
                }
            }
            save(info, STATUS_DONE);
            callback.onCompleted(info);
        }
        catch(IOException e)
        {
            // Deleting the partial file keeps load from finding a truncated file later, on top of
            // the ERROR status that already forces a retry.
            file.delete();
            save(info, STATUS_ERROR);
            // The error code passed is always STATUS_ERROR, which is 3, whatever the cause.
            callback.onError(info, STATUS_ERROR);
        }
        finally
        {
            if(connection != null)
            {
                connection.disconnect();
            }
        }
    }

    private void save(ImageInfo info, int status)
    {
        info.setStatus(status);
        dao.update(info);
    }
}
