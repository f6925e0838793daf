package app.download.db;

/**
 * One download, as DownloadDao keeps it: its address, its folder and file, its sizes and its
 * status (ImageLoader's STATUS values, 2 when done).
 */
public class ImageInfo extends DownloadInfo
{
    /**
     * Resolved under the save folder, as File(dirPath, filePath).
     */
    private String filePath;

    public String getFilePath() { return filePath; }

    public void setFilePath(String filePath) { this.filePath = filePath; }

    /**
     * Alias of saveDirPath, so both names read one field.
     */
    public String getDirPath() { return getSaveDirPath(); }

    public void setDirPath(String dirPath) { setSaveDirPath(dirPath); }

    /** How much is downloaded, 0 to 100; 0 while the size is unknown. */
    public float percent()
    {
        // For example, 512 of 2048 bytes gives 25.
        return getTotalSize() <= 0 ? 0 : getCompletedSize() * 100f / getTotalSize();
    }
}
