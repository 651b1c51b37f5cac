/*
 * Robolectric tests that drive DetailActivity through its real views, menu and dialogs. They check
 * the player, audio focus, notification, WebView and outgoing intents. Each test starts from
 * launch, which fakes a 5 s track and brings the activity up. After that, time moves only through
 * waitMillis, which runs the main looper's due tasks, so the once-a-second updates fire at exact
 * virtual times. Helpers read results back through Robolectric shadows, which record what the
 * framework was asked to do.
 */
package com.qualevel.barahmahaaudio

import android.app.NotificationManager
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.media.AudioManager
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.google.android.gms.ads.AdView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {
    private lateinit var controller: ActivityController<DetailActivity>
    private lateinit var activity: DetailActivity
    /**
     * Web prefix of the store pages; the rate, more-apps and share tests join it with id to build
     * their expected URLs.
     */
    private val store = "https://play.google.com/store/apps/"
    private val id = "id=com.qualevel.barahmahaaudio"

    @Before
    fun launch() {
        // The audio device's part: a 5 s track, prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        controller = Robolectric.buildActivity(DetailActivity::class.java).setup()
        activity = controller.get()
    }

    /**
     * Moves the paused main looper's clock forward and runs every task due by then; waitMillis(0)
     * runs only what is already due.
     */
    private fun waitMillis(millis: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun view(id: Int) = activity.findViewById<View>(id)
    private fun time() = activity.findViewById<TextView>(R.id.currentTime).text.toString()
    /**
     * The !! fails the test at once if the activity holds no player.
     */
    private fun position() = activity.mediaPlayer!!.currentPosition
    /**
     * Reads what the WebView's shadow last recorded, so it reflects loadUrl calls rather than any
     * rendering.
     */
    private fun page() = shadowOf(activity.webView).lastLoadedUrl
    private fun play() = view(R.id.ButtonPlayStop).performClick()
    private fun pause() = view(R.id.media_pause).performClick()
    private fun audio() = shadowOf(activity.getSystemService(AudioManager::class.java))
    private fun notifications() = shadowOf(activity.getSystemService(NotificationManager::class.java))

    /**
     * Matches displayed text only, not content descriptions. single() fails when a label is
     * missing or appears twice, so labels must be unique in the window.
     */
    private fun click(label: String) {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    /**
     * Checks the player and the button swap together. True needs play GONE and pause VISIBLE;
     * false needs play not GONE and pause not VISIBLE.
     */
    private fun assertPlaying(playing: Boolean) {
        assertEquals(playing, activity.mediaPlayer!!.isPlaying)
        assertEquals(playing, view(R.id.ButtonPlayStop).visibility == View.GONE)
        assertEquals(playing, view(R.id.media_pause).visibility == View.VISIBLE)
    }

    @Test
    fun openingShowsGurmukhiPageTrackLengthNotificationAndBanner() {
        assertEquals("file:///android_asset/gurmukhi.html", page())
        assertEquals(22, activity.webView.settings.defaultFontSize)
        // Tested with a mask because other window flags may be set as well.
        assertTrue(activity.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0)
        // The activity itself is the focus listener, which the focus test below relies on.
        assertSame(activity, audio().lastAudioFocusRequest.listener)
        assertEquals("00:05", activity.findViewById<TextView>(R.id.duration).text)
        // Id 0 is where the activity is expected to post; the channel lookup then shows the
        // channel was created.
        val posted = notifications().getNotification(0)
        assertNotNull(activity.getSystemService(NotificationManager::class.java).getNotificationChannel(posted.channelId))
        // savedIntent is the Intent wrapped inside the PendingIntent, so its component and flags
        // can be read.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(DetailActivity::class.java.name, tap.component!!.className)
        // Compared exactly, so any further flag on the tap intent fails this. CLEAR_TOP with
        // SINGLE_TOP reuses a running DetailActivity rather than stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP, tap.flags)
        val banner = view(R.id.ad_banner) as LinearLayout
        assertTrue(banner.getChildAt(0) is AdView)
        // The ads stub fills any request with a non-empty unit id, so the listener has already
        // shown the container.
        assertEquals(View.VISIBLE, banner.visibility)
    }

    @Test
    fun playMovesSeekBarAndTimeEverySecond() {
        play()
        assertPlaying(true)
        // That is two one-second updates: 2000 ms reads as 00:02, and because the bar counts
        // milliseconds its progress is 2000 too.
        waitMillis(2000)
        assertEquals("00:02", time())
        assertEquals(2000, (view(R.id.seek) as SeekBar).progress)
    }

    @Test
    fun pauseStopsPlaybackAndUpdates() {
        play()
        waitMillis(1000)
        pause()
        assertPlaying(false)
        val paused = position()
        // Time keeps passing after the pause, yet the text stays 00:01 and the position does not
        // move.
        waitMillis(2000)
        assertEquals("00:01", time())
        assertEquals(paused, position())
    }

    @Test
    fun seekMovesPlaybackOnlyWhilePlaying() {
        val seekBar = view(R.id.seek) as SeekBar
        // An ACTION_DOWN at x = 0, reused for both touches.
        val touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0)
        play()
        // The progress is set before the touch because the listener seeks to the bar's value
        // before the bar handles the touch.
        seekBar.progress = 3000
        seekBar.dispatchTouchEvent(touch)
        // Runs whatever the seek posted before the position is read.
        waitMillis(0)
        assertEquals(3000, position())
        pause()
        seekBar.progress = 1000
        seekBar.dispatchTouchEvent(touch)
        waitMillis(0)
        // Still 3000, because the 1000 set while paused was not applied.
        assertEquals(3000, position())
        assertEquals(0, seekBar.progress) // the bar took the touch at its start
    }

    @Test
    fun trackEndShowsPlayAtZeroWithFreshPlayer() {
        play()
        val first = activity.mediaPlayer
        // 6000 ms runs past the 5 s track, so completion has fired.
        waitMillis(6000)
        assertPlaying(false)
        assertEquals("00:00", time())
        // Completion swaps in a new player and releases the old one, whose shadow then reports
        // END.
        assertNotSame(first, activity.mediaPlayer)
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).state)
        play()
        assertPlaying(true)
    }

    @Test
    fun focusLossPausesAndGainResumesStartedTrack() {
        val listener = audio().lastAudioFocusRequest.listener
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        assertPlaying(false) // not started yet
        play()
        waitMillis(1000)
        // A transient, duckable loss still pauses rather than lowering the volume.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
        assertPlaying(false)
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        // Gain resumes here only because play had been pressed; the first gain above left playback
        // stopped.
        assertPlaying(true)
    }

    @Test
    fun zoomButtonsChangeTextZoomBy14() {
        // textZoom starts at 100 and moves 14 per click: 100 + 14 = 114, then 114 − 28 = 86.
        click("Zoom in")
        assertEquals(114, activity.webView.settings.textZoom)
        click("Zoom out")
        click("Zoom out")
        assertEquals(86, activity.webView.settings.textZoom)
    }

    @Test
    fun languageChoiceLoadsItsPageAndClosesDialog() {
        listOf("gurmukhi", "hindi", "english").forEachIndexed { which, language ->
            activity.webView.loadUrl("about:blank")
            shadowOf(activity).clickMenuItem(R.id.lang)
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            // The item index is the language's position in the list, with gurmukhi at 0.
            shadowOf(dialog).clickOnItem(which)
            assertEquals("file:///android_asset/$language.html", page())
            assertFalse(dialog.isShowing)
        }
    }

    /** The menu item opens [market]; where no store app answers, [web]. */
    private fun assertMarketThenWeb(item: Int, market: String, web: String) {
        // Activity checking is still off at this point, so the market intent is simply recorded as
        // started.
        shadowOf(activity).clickMenuItem(item)
        assertEquals(Uri.parse(market), shadowOf(activity).nextStartedActivity.data)
        // A made-up browser that answers only the web URL's view intent.
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "b"; name = "b.B" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser)
        // From here on, startActivity throws when nothing resolves the intent. The market link
        // therefore fails, and the activity must fall back to the web page.
        shadowOf(activity.application).checkActivities(true)
        shadowOf(activity).clickMenuItem(item)
        assertEquals(Uri.parse(web), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun rateOpensStorePageOrWebPage() =
        assertMarketThenWeb(R.id.rate, "market://details?$id", "${store}details?$id")

    @Test
    fun moreAppsOpensPublisherSearchOrWebPage() = assertMarketThenWeb(R.id.moreapps,
        "market://search?q=pub:samplepub", "${store}developer?id=samplepub")

    @Test
    fun shareOffersTextAndStoreLinkInChooser() {
        shadowOf(activity).clickMenuItem(R.id.share)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent as its EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        // Expected text: the app name, a blank line, then the store web link.
        assertEquals("Barah Maha Audio\n\n${store}details?$id", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun backgroundMovesTaskBackWithToast() {
        click("Background")
        assertTrue(shadowOf(activity).isTaskMovedToBack)
        assertEquals("App is running in the background", ShadowToast.getTextOfLatestToast())
    }

    private fun answerBack(button: Int) {
        // Plays first so that the Yes test has a player, audio focus and pending update to free.
        play()
        activity.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Runs anything the dialog's button posted.
        waitMillis(0)
    }

    @Test
    fun backThenYesClosesAndFreesAudioAndNotification() {
        answerBack(BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
        // Finishing alone does not destroy the activity here, so the controller drives the rest of
        // the lifecycle to make onDestroy run.
        controller.pause().stop().destroy()
        assertSame(activity, audio().lastAbandonedAudioFocusListener)
        // The field still points at the player, which is now released.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).state)
        assertTrue(notifications().allNotifications.isEmpty())
        waitMillis(0)
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).nextScheduledTaskTime) // no update left
    }

    @Test
    fun backThenNoKeepsScreen() {
        answerBack(BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)
    }
}
