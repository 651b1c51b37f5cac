/*
 * Reveals a banner container when its ad arrives; a failed load falls to AdListener's default
 * no-op.
 */
package com.qualevel.barahmahaaudio

import android.view.View
import android.widget.LinearLayout

import com.google.android.gms.ads.AdListener

/**
 * Shows the banner's container once its ad has loaded; it stays hidden when none loads.
 */
internal class BannerAdListener(val container: LinearLayout): AdListener() {
    override fun onAdLoaded() {
        container.visibility = View.VISIBLE
    }
}
