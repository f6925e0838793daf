package app.download.db;

/** The steps of a download, called on the loader's thread. */
public interface DownloadCallback
{
    void onStart(ImageInfo imageInfo);

    void onCompleted(ImageInfo imageInfo);

    void onPrepare(ImageInfo imageInfo);

    void onPause(ImageInfo imageInfo);

    void onDownloading(ImageInfo imageInfo);

    void onCancel(ImageInfo imageInfo);

    /**
     * The other steps all pass the ImageInfo; onAlreadyDownload passes nothing.
     */
    void onError(ImageInfo imageInfo, int errorCode);

    void onAlreadyDownload();
}
