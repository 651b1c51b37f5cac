package com.qualevel.barahmahaaudio

import android.media.MediaPlayer
import android.view.View

/**
 * Runs when the track ends and returns the screen to its start state: play button shown, time
 * 00:00.
 */
internal class PlaybackCompletionListener(val activity: DetailActivity): MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        activity.pauseButton = activity.findViewById(R.id.media_pause)
        activity.pauseButton.visibility = View.GONE
        activity.playStopButton = activity.findViewById(R.id.ButtonPlayStop)
        activity.playStopButton!!.visibility = View.VISIBLE
        activity.currentTimeView.text = "00:00"
        // reset() returns the player to idle. setupPlayer then releases it and replaces it with a
        // newly created, prepared player.
        activity.mediaPlayer!!.reset()
        activity.setupPlayer()
    }
}
