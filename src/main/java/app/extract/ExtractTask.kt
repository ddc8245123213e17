package app.extract

import com.hzy.lib7z.Z7Extractor
import java.io.File

/** A 7z archive to extract into a folder; the hash of its id keys it among the pending extractions. */
class ExtractTask(private val id: String, val archive: File, val outDir: File) {

    fun id(): String = id

    /** Extracts the archive on the calling thread and answers through the callback. */
    fun start(callback: CallbackResult) {
        callback.pending()[id.hashCode()] = this
        Z7Extractor.extractFile(archive.path, outDir.path, ExtractCallbackImpl(callback, this))
    }
}
