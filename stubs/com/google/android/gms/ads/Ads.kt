// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves: a
// plain ad service with no network. A request with an ad unit id is filled and one without fails
// with ERROR_CODE_INVALID_REQUEST; either answer comes later on the main looper, as the SDK's does.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

object MobileAds {
    /**
     * Does nothing here, whereas the real SDK starts initializing with these arguments.
     */
    fun initialize(context: Context, applicationCode: String) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1
    }
}

class AdSize private constructor() {
    companion object {
        /**
         * A bare marker with no width or height, unlike the real AdSize.
         */
        val SMART_BANNER = AdSize()
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(errorCode: Int) {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}

    open fun onAdFailedToLoad(errorCode: Int) {}
}

/** Answers a request for [adUnitId] on the main looper. */
internal fun answer(adUnitId: String, loaded: () -> Unit, failed: (Int) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        if (adUnitId.isNotEmpty()) loaded() else failed(AdRequest.ERROR_CODE_INVALID_REQUEST)
    }
}

class AdView(context: Context) : View(context) {
    var adSize: AdSize? = null
    var adUnitId = ""
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) =
        answer(adUnitId, { adListener?.onAdLoaded() }, { adListener?.onAdFailedToLoad(it) })
}
