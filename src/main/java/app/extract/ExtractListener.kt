package app.extract

/** Told when an extraction has ended, whether it succeeded or failed. */
interface ExtractListener {
    fun onExtractEnd(task: ExtractTask)
}
