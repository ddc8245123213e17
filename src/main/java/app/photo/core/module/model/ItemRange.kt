package app.photo.core.module.model

import com.filter.camera.lite.puzzle.ThemeProvider
import com.filter.camera.lite.puzzle.theme.PuzzleTheme

/** The collage styles offered for a number of photos. */
class ItemRange private constructor(val themes: List<PuzzleTheme>) {

    companion object {
        @JvmStatic
        fun of(count: Int) = ItemRange(ThemeProvider.getThemes(count))
    }
}
