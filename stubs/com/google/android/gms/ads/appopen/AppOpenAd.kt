// Stand-in for the Google Mobile Ads SDK's app-open ad (see ../Ads.kt): showing it is a toast.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.answer

class AppOpenAd private constructor() {
    fun show(activity: Activity) = Toast.makeText(activity, "Test app-open ad", Toast.LENGTH_SHORT).show()

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        // Context and request are ignored here, whereas the real load sends the request.
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            answer(adUnitId, { callback.onAdLoaded(AppOpenAd()) }, callback::onAdFailedToLoad)
    }
}
