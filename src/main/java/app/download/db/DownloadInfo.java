/*
 * Holds one download's record: its id, byte counts, folder, address, file name and status, each
 * read and written through a getter and setter with no checks. ImageInfo extends it, and the
 * loader sets the id to the download's URL before saving, so the record can be found again by
 * address.
 */
package app.download.db;

/**
 * One row of table_download: a file being or having been downloaded, by id.
 */
public class DownloadInfo
{
    private String id;

    /**
     * Counts the bytes written so far. The loader adds each read's count to it, so it grows from
     * whatever value the object already holds.
     */
    private long completedSize;

    private long totalSize;

    private String saveDirPath;

    private String url;

    private String fileName;

    private int status;

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public long getCompletedSize()
    {
        return completedSize;
    }

    public void setCompletedSize(long completedSize)
    {
        this.completedSize = completedSize;
    }

    public long getTotalSize()
    {
        return totalSize;
    }

    public void setTotalSize(long totalSize)
    {
        this.totalSize = totalSize;
    }

    public String getSaveDirPath()
    {
        return saveDirPath;
    }

    public void setSaveDirPath(String saveDirPath)
    {
        this.saveDirPath = saveDirPath;
    }

    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }
}
