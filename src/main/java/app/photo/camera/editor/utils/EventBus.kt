package app.photo.camera.editor.utils

import java.util.concurrent.CopyOnWriteArrayList

/** The photo editor's events: every registered listener receives each posted event. */
object EventBus {
    /** An event of a kind (4: a photo saved to the gallery) with its paths. */
    class Event(val type: Int, val paths: Array<String>)

    private val listeners = CopyOnWriteArrayList<(Any) -> Unit>()

    fun register(listener: (Any) -> Unit) {
        listeners.add(listener)
    }

    fun unregister(listener: (Any) -> Unit) {
        listeners.remove(listener)
    }

    fun post(event: Any) {
        for (listener in listeners) listener(event)
    }
}
