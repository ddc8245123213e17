package com.filter.camera.lite.puzzle

import com.filter.camera.lite.puzzle.core.GridTheme
import com.filter.camera.lite.puzzle.template.StripTheme
import com.filter.camera.lite.puzzle.theme.PuzzleTheme
import com.filter.camera.lite.puzzle.theme.style.BorderedGridTheme

/** The collage layouts; a theme's id is its place in the list. */
object ThemeProvider {

    /** The layouts for a collage of [count] photos; none for no photo. */
    @JvmStatic
    fun getThemes(count: Int): List<PuzzleTheme> =
        if (count <= 0) emptyList()
        else listOf(GridTheme(0), StripTheme(1, false), StripTheme(2, true), BorderedGridTheme(3))
}
