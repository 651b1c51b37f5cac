/*
 * Routes a play-button click to DetailActivity.startPlayback and ignores the clicked view.
 */
package com.qualevel.barahmahaaudio

import android.view.View

/**
 * A click on ButtonPlayStop starts playback.
 */
internal class PlayClickListener(val activity: DetailActivity): View.OnClickListener {
    override fun onClick(view: View) {
        activity.startPlayback()
    }
}
