package com.filter.camera.lite.puzzle.theme

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import kotlin.math.max

/** A collage layout: where each photo of a collage goes. */
abstract class PuzzleTheme(val themeId: Int) {

    /** The cells of a collage of [count] photos, as fractions of a square canvas, one per photo. */
    abstract fun cells(count: Int): List<RectF>

    /** The collage of [photos] on a white square of [size] pixels, each photo centre-cropped into its cell inset by [border] pixels. */
    fun draw(photos: List<Bitmap>, size: Int, border: Int): Bitmap {
        val collage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(collage)
        canvas.drawColor(Color.WHITE)
        val paint = Paint(Paint.FILTER_BITMAP_FLAG)
        cells(photos.size).forEachIndexed { index, cell ->
            val target = RectF(cell.left * size + border, cell.top * size + border, cell.right * size - border, cell.bottom * size - border)
            val photo = photos[index]
            val scale = max(target.width() / photo.width, target.height() / photo.height)
            val width = (target.width() / scale).toInt()
            val height = (target.height() / scale).toInt()
            val left = (photo.width - width) / 2
            val top = (photo.height - height) / 2
            canvas.drawBitmap(photo, Rect(left, top, left + width, top + height), target, paint)
        }
        return collage
    }
}
