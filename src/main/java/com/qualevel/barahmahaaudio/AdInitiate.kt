/*
 * Full-screen ads live on the Application so they outlast any one screen. Each load method first
 * empties its field, then asks the SDK. Only the success callback fills the field again.
 */
package com.qualevel.barahmahaaudio

import android.app.Application

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * The application class. Loads the app-open ad and the interstitial that SplashRunnable shows,
 * and keeps each one only once it has loaded.
 */
class AdInitiate : Application() {
    /**
     * Null until a load succeeds, and a failed load never sets it, so readers must handle null.
     */
    internal var appOpenAd: AppOpenAd? = null
    internal var interstitialAd: InterstitialAd? = null

    fun loadAppOpenAd() {
        // Cleared first so that a reload never leaves the previous ad in place.
        appOpenAd = null
        AppOpenAd.load(this, getString(R.string.app_open_ad), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }
            })
    }

    fun loadInterstitialAd() {
        interstitialAd = null
        InterstitialAd.load(this, getString(R.string.interstitial_ad), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }
            })
    }
}
