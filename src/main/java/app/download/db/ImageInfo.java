package app.download.db;

/**
 * One download: its address, where it goes (the file under dirPath), its sizes and its status
 * (ImageLoader's STATUS values, 2 when done).
 */
public class ImageInfo
{
    private String filePath;
    private String dirPath;
    private String fileName;
    private String url;
    private int status;
    private long completedSize;
    private long totalSize;

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    public String getDirPath() { return dirPath; }

    public void setDirPath(String dirPath) { this.dirPath = dirPath; }

    public String getFileName() { return fileName; }

    public void setFileName(String fileName) { this.fileName = fileName; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public long getCompletedSize() { return completedSize; }

    public void setCompletedSize(long completedSize) { this.completedSize = completedSize; }

    public long getTotalSize() { return totalSize; }

    public void setTotalSize(long totalSize) { this.totalSize = totalSize; }

    /** How much is downloaded, 0 to 100; 0 while the size is unknown. */
    public float percent()
    {
        return totalSize <= 0 ? 0 : completedSize * 100f / totalSize;
    }
}
