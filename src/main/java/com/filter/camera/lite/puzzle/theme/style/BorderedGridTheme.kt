package com.filter.camera.lite.puzzle.theme.style

import com.filter.camera.lite.puzzle.core.GridTheme

/** The bordered grid: the grid layout, sent to the collage screen as type 0, which draws a border around each photo. */
class BorderedGridTheme(themeId: Int) : GridTheme(themeId)
