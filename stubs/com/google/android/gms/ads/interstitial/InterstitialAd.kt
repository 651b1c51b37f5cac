// Stand-in for the Google Mobile Ads SDK's interstitial (see ../Ads.kt): showing it is a toast.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.answer

class InterstitialAd private constructor() {
    fun show(activity: Activity) = Toast.makeText(activity, "Test interstitial ad", Toast.LENGTH_SHORT).show()

    companion object {
        // Context and request are unused here, unlike the real load, which sends the request.
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            answer(adUnitId, { callback.onAdLoaded(InterstitialAd()) }, callback::onAdFailedToLoad)
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
