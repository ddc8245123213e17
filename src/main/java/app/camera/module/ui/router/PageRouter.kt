package app.camera.module.ui.router

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.navigation.deeplink.DeepLinkNavigator
import solsaTia.CameraActivity

/**
 * Opens the app's pages: a page by its link xapplink://photoapp.example/<page> through the app's link navigator,
 * and the home screen.
 */
class PageRouter {

    companion object {

        /**
         * Opens the screen of this app that declares the link's page, with [fromSource] as the page it came from. A
         * link that no screen of this build declares is still sent, as a view intent for this app; it is logged when nothing takes it.
         */
        fun openUrl(activity: Activity, url: String, fromPage: String, fromSource: String) {
            if (DeepLinkNavigator.isDeepLink(url)) {
                DeepLinkNavigator.navigate(url, activity, fromSource)
                return
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.packageName)
                .putExtra("form_source", fromSource)
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.w("PageRouter", "No screen in this build for $url (from $fromPage)")
            }
        }

        /** The home screen, back on top of the task (as the task's only screen with [clearTask]). */
        fun openHome(activity: Activity, clearTask: Boolean) {
            val intent = Intent(activity, CameraActivity::class.java)
                .addFlags(if (clearTask) Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                          else Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }
    }
}
