package app.filter.camera.lite.ad.bean

import ads.ui.drawable.nativead.NativeAd

/** A native-ad cell of the photo grid: the ad and its ad position. */
class NativeAdCell(val position: Int, val nativeAd: NativeAd)
