/*
 * A Glide transformation that centre-crops to the target size, draws the crop as a rounded
 * rectangle through a clamped bitmap shader onto a pooled ARGB_8888 bitmap, and then paints square
 * patches over any excepted corners. setExceptCorner must be called before the transformation
 * runs, because transform reads the corner flags and they also go into the cache key.
 */
package com.common.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Crops the picture to the view and rounds its corners by [radius]; excepted corners stay square. */
class CornerTransform(context: Context, private val radius: Float) : BitmapTransformation() {
    /**
     * Order is left-top, right-top, left-bottom, right-bottom; all false rounds every corner.
     */
    private var exceptCorners = BooleanArray(4)

    fun setExceptCorner(leftTop: Boolean, rightTop: Boolean, leftBottom: Boolean, rightBottom: Boolean) {
        exceptCorners = booleanArrayOf(leftTop, rightTop, leftBottom, rightBottom)
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val result = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val w = source.width.toFloat()
        val h = source.height.toFloat()
        canvas.drawRoundRect(RectF(0f, 0f, w, h), radius, radius, paint)
        // Each patch is radius by radius in its corner and uses the same shader, so the image
        // fills the area the rounded corner left empty; with radius 20, left-top covers 0..20 by
        // 0..20.
        if (exceptCorners[0]) canvas.drawRect(0f, 0f, radius, radius, paint)
        if (exceptCorners[1]) canvas.drawRect(w - radius, 0f, w, radius, paint)
        if (exceptCorners[2]) canvas.drawRect(0f, h - radius, radius, h, paint)
        if (exceptCorners[3]) canvas.drawRect(w - radius, h - radius, w, h, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key holds the radius and the flags, so different settings are cached apart; radius 8
        // with no exceptions gives "CornerTransform8.0false, false, false, false".
        messageDigest.update("CornerTransform$radius${exceptCorners.joinToString()}".toByteArray())
    }
}
