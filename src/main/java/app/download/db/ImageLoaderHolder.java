package app.download.db;

import android.content.Context;

public class ImageLoaderHolder
{
    private static ImageLoader loader;

    /** The one loader, so every download shares its records. */
    public static synchronized ImageLoader getLoader(Context context)
    {
        if(loader == null)
        {
            // The application context, so the static loader keeps no Activity alive.
            loader = new ImageLoader(context.getApplicationContext());
        }
        return loader;
    }
}
