package com.filter.camera.lite.core

import android.app.Activity
import android.content.Intent
import ads.ui.drawable.nativead.AdActivity
import ads.ui.drawable.nativead.NativeAd

/**
 * The entry gate of a page: on the first entry it shows the page's ad on the ad screen, opened for request 9000,
 * and holds the page back; the page loads when that screen returns. A page whose ad does not load is let in.
 */
class PageAdGate {

    private var adShown = false

    /** True when the gate opened the ad screen and the page must wait for its result. */
    fun intercept(activity: Activity, page: String, showAd: Boolean): Boolean {
        if (!showAd || adShown || NativeAd.load(page) == null) return false
        adShown = true
        activity.startActivityForResult(Intent(activity, AdActivity::class.java).putExtra(AdActivity.EXTRA_PLACEMENT, page), 9000)
        return true
    }

    /** A page that is closing, as BaseActivity closes it on results 9001 and 9002, stays blocked. */
    fun isBlocked(activity: Activity): Boolean = activity.isFinishing
}
