package com.filter.camera.lite.puzzle.core

import android.graphics.RectF
import com.filter.camera.lite.puzzle.theme.PuzzleTheme
import kotlin.math.ceil
import kotlin.math.sqrt

/** The grid layout: rows of equal cells, the last row sharing the full width among the photos left for it. */
open class GridTheme(themeId: Int) : PuzzleTheme(themeId) {

    override fun cells(count: Int): List<RectF> {
        val columns = ceil(sqrt(count.toDouble())).toInt()
        val rows = (count + columns - 1) / columns
        return (0 until count).map { index ->
            val row = index / columns
            val inRow = if (row == rows - 1) count - row * columns else columns
            val column = index % columns
            RectF(column.toFloat() / inRow, row.toFloat() / rows, (column + 1f) / inRow, (row + 1f) / rows)
        }
    }
}
