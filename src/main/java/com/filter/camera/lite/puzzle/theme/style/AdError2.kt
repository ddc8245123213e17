package com.filter.camera.lite.puzzle.theme.style

import com.filter.camera.lite.puzzle.core.ApiResponse

/** The bordered grid: the grid layout, sent to the collage screen as type 0, which draws a border around each photo. */
class AdError2(themeId: Int) : ApiResponse(themeId)
