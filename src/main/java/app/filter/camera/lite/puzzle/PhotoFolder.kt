package app.filter.camera.lite.puzzle

/** A tab of the photo grid: a gallery folder, with its name as the title and its path as the url. */
class PhotoFolder(val title: String, val url: String)
