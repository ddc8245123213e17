package app.camera.module.ui.util

/** Where the photo picker hands the photo it picks; empty leaves it to the picker. */
object SelectPhotoConfig {

    val toWhere: String = ""
}
