package com.qualevel.barahmahaaudio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.AudioManager.OnAudioFocusChangeListener
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import java.util.concurrent.TimeUnit

/**
 * Plays the bundled R.raw.audio track and shows its text in a WebView. The activity itself
 * receives audio-focus changes.
 */
class DetailActivity : AppCompatActivity(), OnAudioFocusChangeListener {
    private var audioManager: AudioManager? = null
    lateinit var webView: WebView
    lateinit var levelDialog: AlertDialog
    internal var mediaPlayer: MediaPlayer? = null

    private var seekBar: SeekBar? = null
    lateinit var currentTimeView: TextView
    lateinit var durationView: TextView

    internal var playStopButton: ImageButton? = null
    lateinit var pauseButton: ImageButton


    /**
     * The order must match the `which` indices in LanguageSelectListener: 0 is gurmukhi, 1 is
     * hindi, 2 is english.
     */
    private val languages = arrayOf<CharSequence>(" Gurmukhi ", " Hindi ", " English ")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // Keeps the display on while this activity is visible, so the text stays readable during
        // playback.
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //screen don't go off

        // Focus is requested for music playback with AUDIOFOCUS_GAIN. Later gains and losses
        // arrive in onAudioFocusChange.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        audioManager!!.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        webView = findViewById(R.id.webview)
        // Opens on the Gurmukhi page, which is index 0 in the language dialog.
        webView.loadUrl("file:///android_asset/" + "gurmukhi" + ".html")
        val webSettings = webView.settings
        webSettings.defaultFontSize = 22
        loadBannerAd()
        // Creates mediaPlayer. Every handler below dereferences it with !!, so this must run
        // before any of them.
        setupPlayer()
        showNotification() // notification builder

    }

    // moves the app to the background
     fun backg(v: View) {
        moveTaskToBack(true)
        val toast = Toast.makeText(this, "App is running in the background", Toast.LENGTH_SHORT)
        toast.show()
    }

    fun cancelNotifications() {
        val nMgr = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nMgr.cancelAll()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // AudioManager focus-loss codes are negative and gains are positive. Every loss, including
        // a duckable one, therefore pauses playback.
        if (focusChange <= 0) {
            if (mediaPlayer!!.isPlaying){
                pausePlayback()
            }
        } else {
            //resume play back
            if (mediaPlayer!!.currentPosition >= 1) {
                startPlayback()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.more_item, menu)
        return true
    }

    override fun onBackPressed() {
        android.app.AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert) // on below line we are displaying a title.
            .setTitle("Closing App") // on below line we are displaying a message
            .setMessage("Are you sure you want to close this application?") // on below line we are displaying a positive button
            .setPositiveButton("Yes", ExitConfirmListener(this)) // on below line we are displaying a negative button
            .setNegativeButton("No", null).show()

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean { // Handle item selection
        val appPackageName = packageName // getPackageName() from Context or Activity object

        return when (item.itemId) {
            R.id.lang -> {
                showLanguageDialog()
                true
            }
            R.id.rate -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    true

                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                        )
                    )
                    true
                }
            }
            R.id.share -> {
                try {
                    val sendIntent = Intent(Intent.ACTION_SEND)
                    sendIntent.type = "text/plain"
                    sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "Barah Maha Audio" + "\n\n" + "https://play.google.com/store/apps/details?id=$appPackageName"
                    )
                    // Any failure while sharing is swallowed, and the item still counts as
                    // handled.
                    startActivity(Intent.createChooser(sendIntent, "Choose One"))
                    true
                } catch (e: Exception) {
                    true
                }
            }
            R.id.moreapps -> {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:samplepub")))
                    true
                } catch (e: ActivityNotFoundException) {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=samplepub")))
                    true
                }
            }
            else -> true
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Free the system resources.

        // Abandon audio focus
        audioManager!!.abandonAudioFocus(this)
        mediaPlayer!!.stop()
        mediaPlayer!!.release()
        handler.removeCallbacksAndMessages(null)
        // Removes all of this app's notifications, including ID 0 posted by showNotification.
        cancelNotifications()
    }

    //function for language
    fun showLanguageDialog() { // on below line we are initializing a builder variable.
        val builder = AlertDialog.Builder(this) // on below line we are setting title to our dialog box.
        builder.setTitle("Select Language") // on below line we are adding single choice items to our dialog box.
        // -1 preselects no item. The listener dismisses levelDialog, so it must be assigned before
        // the dialog can be clicked.
        builder.setSingleChoiceItems(languages, -1, LanguageSelectListener(this)) // on below line we are creating a variable for our alert dialog and initializing it.
        levelDialog = builder.create()
        levelDialog.show() // displaying our dialog box.
    }

    /**
     * A no-argument Handler binds to the creating thread's looper, here the main thread, so posted
     * runnables may touch views.
     */
    private val handler = Handler()
    fun pause(view: View) {
        pausePlayback()

    }


    /**
     * Also called after playback completes, so it re-finds the views, releases the old player and
     * creates a new one each time. The seek bar range equals the track length in milliseconds.
     */
    internal fun setupPlayer() {
        currentTimeView = findViewById(R.id.currentTime)
        durationView = findViewById(R.id.duration)
        playStopButton = findViewById(R.id.ButtonPlayStop)
        // play button
        playStopButton!!.setOnClickListener(PlayClickListener(this))

        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(this, R.raw.audio)
        seekBar = findViewById<SeekBar>(R.id.seek)
        seekBar!!.max = mediaPlayer!!.duration
        // seek bar
        seekBar!!.setOnTouchListener(SeekTouchListener(this))

        val milliseconds = mediaPlayer!!.duration.toLong()
        // The seconds part is the remainder after whole minutes. Example: 185000 ms gives 3 min
        // and 185 - 180 = 5 s, shown as "03:05".
        val duration = String.format(
            "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(milliseconds), (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliseconds)))
        )
        durationView.text = duration
    }

    /**
     * Seek bar touches only move playback while it is playing.
     */
    internal fun seekToProgress(view: View?) {
        if (mediaPlayer!!.isPlaying) {
            val sb = view as SeekBar
            mediaPlayer!!.seekTo(sb.progress)
        }
    }

    /**
     * While playing, this refreshes the bar and time label and posts a ProgressRunnable 1000 ms
     * later. Once playback stops, nothing new is posted.
     */
    fun updateProgress() {
        seekBar!!.progress = mediaPlayer!!.currentPosition
        if (mediaPlayer!!.isPlaying) {
            handler.postDelayed(ProgressRunnable(this), 1000)
            val currentTime = mediaPlayer!!.currentPosition.toLong()
            val time = String.format(
                "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(currentTime), (TimeUnit.MILLISECONDS.toSeconds(currentTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(currentTime)))
            )
            currentTimeView.text = time
        } else {
            mediaPlayer!!.pause()
        }

        // reset MediaPlayer and SeekBar to initial state when audio file is ended
        mediaPlayer!!.setOnCompletionListener(PlaybackCompletionListener(this))
    }



    //zoom in
    fun zoomin(v: View) {
        val webSettings = webView.settings
        // textZoom is a percentage, 100 by default. Each tap adds 14 points, e.g. 100 to 114 to
        // 128. There is no upper bound here.
        webSettings.textZoom = webSettings.textZoom + 14
    }

    fun zoomout(v: View) {
        val webSettings = webView.settings
        webSettings.textZoom = webSettings.textZoom - 14
    }


    // play back after focus
    internal fun startPlayback() {
        // start() comes before updateProgress so that isPlaying is true and the refresh loop keeps
        // running.
        try {
            mediaPlayer!!.start()
            updateProgress()
            playStopButton = findViewById(R.id.ButtonPlayStop)
            playStopButton!!.visibility = View.GONE
            pauseButton = findViewById(R.id.media_pause)
            pauseButton.visibility = View.VISIBLE
        } catch (e: IllegalStateException) {
            mediaPlayer!!.pause()
        }
    }

    // pause before focus callback
    private fun pausePlayback() {
        mediaPlayer!!.pause()
        pauseButton = findViewById(R.id.media_pause)
        pauseButton.visibility = View.GONE
        playStopButton = findViewById(R.id.ButtonPlayStop)
        playStopButton!!.visibility = View.VISIBLE
    }
    // notification builder
    private fun showNotification() { //Build the notification
        val mBuilder = NotificationCompat.Builder(this, "audio")
        mBuilder.setSmallIcon(R.mipmap.ic_launcher)
        mBuilder.setContentTitle("Barah Maha")
        mBuilder.setContentText("Audio")
        // Tapping the notification removes it.
        mBuilder.setAutoCancel(true)
        //Create an Intent for the Activity you want to start
        val resultIntent = Intent(this, DetailActivity::class.java)
        // If a DetailActivity is already in the task, it is brought forward instead of a second
        // one being created.
        resultIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        //Create the PendingIntent

        val contentIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        mBuilder.setContentIntent(contentIntent)
        //Get the NotificationManager

        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Android 8 and later drop a notification whose channel doesn't exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(
                NotificationChannel("audio", "Audio", NotificationManager.IMPORTANCE_LOW))
        }
        //Post the notification with ID 0

        mNotificationManager.notify(
            0, mBuilder.build())
    }

    private fun loadBannerAd(){
        //banner ad
        val adView = AdView(this)
        adView.adSize = AdSize.SMART_BANNER
        adView.adUnitId = getString(R.string.banner_ad)

        val bannerContainer = findViewById<LinearLayout>(R.id.ad_banner)

        // GONE takes no layout space, so the empty ad slot stays hidden. BannerAdListener is given
        // the container.
        bannerContainer.visibility = View.GONE

        bannerContainer.addView(adView)
        // banner ad
        adView.loadAd(AdRequest.Builder().build())
        adView.adListener = BannerAdListener(bannerContainer)
    }

}
