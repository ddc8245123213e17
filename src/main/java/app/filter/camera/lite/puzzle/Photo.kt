package app.filter.camera.lite.puzzle

/** A gallery photo in the photo grid: its file path, whether it is selected, and the page it was selected on. */
class Photo(val path: String) {
    var isSelected = false
    var page = 0
}
