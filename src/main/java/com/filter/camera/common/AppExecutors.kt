package com.filter.camera.common

import bolts.Task
import java.util.concurrent.Executor

/** Executors for the app's background work. */
object AppExecutors {

    /** Bolts' background pool. */
    @JvmStatic
    fun background(): Executor = Task.BACKGROUND_EXECUTOR
}
