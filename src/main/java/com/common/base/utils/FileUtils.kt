package com.common.base.utils

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

object FileUtils {
    /** The shared pictures folder. */
    fun getBaseDir(): File = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

    /** The file behind [uri]: a file uri's own path, else the media store's DATA column. */
    fun getPathFromUri(context: Context, uri: Uri?): String {
        // A null uri and a lookup that finds nothing both return an empty string, never null.
        if (uri == null) return ""
        if (uri.scheme == "file") return uri.path.orEmpty()
        // use closes the cursor even on the early return. A null cursor falls through to the empty
        // result.
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst()) return it.getString(0).orEmpty()
        }
        return ""
    }
}
