package com.filter.camera.lite.puzzle

import android.content.Context
import app.filter.camera.lite.puzzle.PhotoFolder
import app.filter.camera.lite.puzzle.PhotoRepository
import java.io.File

/** Loads the gallery for the collage pickers. */
object PhotoLoader {

    /** One tab per gallery folder that holds photos, the folder of the newest photo first. */
    @JvmStatic
    fun loadPhotos(context: Context): List<PhotoFolder> =
        PhotoRepository.galleryPaths(context, null, null)
            .mapNotNull { File(it).parentFile }
            .distinctBy { it.path }
            .map { PhotoFolder(it.name, it.path) }
}
