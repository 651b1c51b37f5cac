/*
 * Delegates each run to updateProgress and holds no state beyond the activity.
 */
package com.qualevel.barahmahaaudio

/**
 * Posted by updateProgress each second while playing.
 */
internal class ProgressRunnable(val activity: DetailActivity): Runnable {
    override fun run() {
        activity.updateProgress()
    }
}
