package com.filter.camera.lite.puzzle

import android.util.Log

/** The page reports of the collage screens; there is no analytics service in this build, so each report goes to the log. */
object ReportProvider {

    class Reporter {
        fun reportPage(page: String, source: String, action: String?, value: String?, count: Int, userType: String, extra: String?) {
            Log.i("ReportProvider", "page=$page source=$source action=$action value=$value count=$count userType=$userType extra=$extra")
        }
    }

    private val reporter = Reporter()

    @JvmStatic
    fun getReporter(): Reporter? = reporter
}
