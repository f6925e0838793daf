/*
 * Small file and bitmap helpers: path to File, file to Bitmap, and saving a bitmap as a PNG that
 * the media store lists.
 */
package com.utility.core.helper

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import com.common.base.utils.FileUtils
import java.io.File
import java.io.FileOutputStream

object ImageUtils {
    fun fileOf(path: String?): File? = path?.let { File(it) }

    /**
     * A null path gives a File of the empty string, not null.
     */
    fun getImageFile(path: String?): File = File(path.orEmpty())

    fun decodeFile(file: File?): Bitmap? = file?.let { BitmapFactory.decodeFile(it.path) }

    /** Writes [bitmap] as a PNG into the pictures folder and adds it to the media store; its path. */
    fun saveBitmapToFile(bitmap: Bitmap?, context: Context): String? {
        if (bitmap == null) return null
        // The current time in milliseconds names the file, and the folder is created first if it
        // is missing.
        val file = File(FileUtils.getBaseDir().apply { mkdirs() }, "${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DATA, file.path)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        // The path is returned whatever insert yields.
        context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        return file.path
    }
}
