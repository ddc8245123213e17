package com.filter.camera.lite.puzzle.template

import android.graphics.RectF
import com.filter.camera.lite.puzzle.theme.PuzzleTheme

/** The strip layout: the photos side by side, in one row, or stacked in one column when [vertical]. */
class StripTheme(themeId: Int, private val vertical: Boolean) : PuzzleTheme(themeId) {

    override fun cells(count: Int): List<RectF> = (0 until count).map { index ->
        val start = index.toFloat() / count
        val end = (index + 1f) / count
        if (vertical) RectF(0f, start, 1f, end) else RectF(start, 0f, end, 1f)
    }
}
