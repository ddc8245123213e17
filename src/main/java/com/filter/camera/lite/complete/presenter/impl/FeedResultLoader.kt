package com.filter.camera.lite.complete.presenter.impl

import com.filter.camera.lite.complete.data.FeedSource

/**
 * Every invoke reloads the feed for the timestamp fixed at construction.
 */
class FeedResultLoader(private val timestamp: Long) {

    // The second parameter of loadFeed keeps its default value.
    suspend operator fun invoke() = FeedSource.loadFeed(timestamp)

}
