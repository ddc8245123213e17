package com.filter.camera.lite.puzzle

import com.filter.camera.lite.puzzle.core.ApiResponse
import com.filter.camera.lite.puzzle.template.CanvasView
import com.filter.camera.lite.puzzle.theme.PuzzleTheme
import com.filter.camera.lite.puzzle.theme.style.AdError2

/** The collage layouts; a theme's id is its place in the list. */
object ThemeProvider {

    /** The layouts for a collage of [count] photos; none for no photo. */
    @JvmStatic
    fun getThemes(count: Int): List<PuzzleTheme> =
        if (count <= 0) emptyList()
        else listOf(ApiResponse(0), CanvasView(1, false), CanvasView(2, true), AdError2(3))
}
