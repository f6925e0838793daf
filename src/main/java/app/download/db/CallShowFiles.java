/*
 * Maps an image URL to a JPEG path under a callshow/photo folder in external storage and starts
 * its download. The URL gets a fixed suffix and goes through NameEncoder.encodeName to form the
 * file name. fileExists, getImagePath and createInfo each rebuild that name the same way.
 * loadImage checks the disk first, then passes a new ImageInfo to the shared ImageLoader and
 * reports results through the DownloadCallback.
 */
package app.download.db;

import android.os.Environment;
import android.text.TextUtils;

import app.common.db.NameEncoder;
import com.mainapp.base.application.AppController;

import java.io.File;

public class CallShowFiles
{

    private static final String video_dirName = File.separator + "callshow" + File.separator + "video" + File.separator;

    private static final String ring_dirName = File.separator + "callshow" + File.separator + "Ring" + File.separator;

    /**
     * Begins and ends with a separator, so it goes straight after the storage root and right
     * before a file name.
     */
    public static final String photo_dirName = File.separator + "callshow" + File.separator + "photo" + File.separator;

    public static boolean fileExists(String url)
    {
        // A null or empty url counts as absent, so getImagePath is never reached with it.
        if(TextUtils.isEmpty(url))
        {
            return false;
        }
        else
        {
            String path = CallShowFiles.getImagePath(url);
            File f = new File(path);
            return f.exists();
        }
    }

    public static String getImagePath(String url)
    {
        // url must not be null, because new StringBuilder(null) throws a NullPointerException;
        // callers here check it for emptiness first.
        String name = new StringBuilder(url).append("com.xy.clear.fastarrival").toString();
        String fileName = NameEncoder.encodeName(name) + ".jpg";
        String dirPath = Environment.getExternalStorageDirectory().getPath() + photo_dirName;
        return dirPath + fileName;
    }

    public static ImageInfo createInfo(String url)
    {
        if(TextUtils.isEmpty(url))
        {
            return null;
        }
        String name = new StringBuilder(url).append("com.xy.clear.fastarrival").toString();
        String fileName = NameEncoder.encodeName(name);
        // filePath holds only the encoded name plus ".jpg", and the directory is kept separately
        // in dirPath.
        String filePath = fileName + ".jpg";
        String dirPath = Environment.getExternalStorageDirectory().getPath() + photo_dirName;

        ImageInfo info = new ImageInfo();
        info.setFilePath(filePath);
        info.setDirPath(dirPath);
        info.setFileName(fileName);
        info.setUrl(url);
        return info;
    }

    /**
     * Returns null when the url is empty or the image is already on disk. In the already-on-disk
     * case only onAlreadyDownload is called.
     */
    public static ImageInfo loadImage(String url, DownloadCallback callback)
    {
        ImageInfo info2 = null;
        try
        {
            if(TextUtils.isEmpty(url))
            {
                return null;
            }
            if(CallShowFiles.fileExists(url))
            {
                callback.onAlreadyDownload();
                return null;
            }
            else
            {
                ImageInfo info = CallShowFiles.createInfo(url);
                if(info == null)
                {
                    return null;
                }
                AppController controller = AppController.instance;
                ImageLoader loader = ImageLoaderHolder.getLoader(controller.getContext());
                // The loader may return null, and in that case the info built above is returned
                // instead.
                info2 = loader.load(info, callback);
                if(info2 == null)
                {
                    return info;
                }
                else
                {
                    // any status other than 2 drops the file but still hands back the loaded info
                    if(info2.getStatus() != ImageLoader.STATUS_DONE)
                    {
                        loader.removeFile(info2.getFilePath());
                    }
                    return info2;
                }
            }
        }
        catch(Exception ex)
        {
            // info2 is still null here if the exception came before or inside load.
            callback.onError(info2, ImageLoader.STATUS_ERROR);
        }
        // Any exception goes to the callback's onError, and the method returns whatever the loader
        // handed back before the failure, or null if nothing was loaded.
        return info2;
    }
}
