package app.filter.camera.lite.ad.listener

/** Hears the close button of a native-ad cell. */
interface OnClickDeleteListener {
    fun onDelete(viewType: Int)
}
