/*
 * Ends the splash by showing at most one full-screen ad, then handing over to DetailActivity.
 */
package com.qualevel.barahmahaaudio

import android.content.Intent

/**
 * Runs after splashDelay: shows the ad that has loaded by then (the app-open ad, else the
 * interstitial), opens DetailActivity and finishes the splash. A splash closed by ExitListener
 * opens nothing.
 */
internal class SplashRunnable(val activity: MainActivity): Runnable {
    override fun run() {
        // True once ExitListener has finished the splash, so a Yes answer stops the hand-over.
        if (activity.isFinishing) return
        // The !! throws if MainActivity's adInitiate is still null when this runs.
        val adInitiate = activity.adInitiate!!
        // The elvis falls back only when appOpenAd is null: show returns Unit, never null, so a
        // shown app-open ad skips the interstitial.
        adInitiate.appOpenAd?.show(activity) ?: adInitiate.interstitialAd?.show(activity)
        activity.startActivity(Intent(activity, DetailActivity::class.java))
        activity.finish()
    }
}
