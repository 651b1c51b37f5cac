/*
 * Forwards every seek-bar touch, whatever its action, to DetailActivity.seekToProgress.
 */
package com.qualevel.barahmahaaudio

import android.view.MotionEvent
import android.view.View

/**
 * A touch on the seek bar moves playback to the bar's progress. Returns false so that the bar
 * still takes the touch and moves.
 */
internal class SeekTouchListener(val activity: DetailActivity): View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // This runs before the bar handles the touch, so the seek uses the progress the bar had
        // before this touch moved it.
        activity.seekToProgress(view)
        return false
    }
}
