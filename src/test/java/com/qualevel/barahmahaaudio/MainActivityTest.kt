/*
 * Robolectric tests of the splash screen, which is started through the package's launch intent.
 * They cover which ad is shown when the splash ends, the hand-over to DetailActivity and the back
 * dialog. Time moves only through waitMillis on the paused main looper, so the splash runnable
 * fires at a fixed virtual time. The stub ads show toasts, which is how the tests see which ad was
 * shown.
 */
package com.qualevel.barahmahaaudio

import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Looper.getMainLooper
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /** Starts the app as the launcher does. */
    private fun launch(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        // Reads the launcher activity from the manifest, so the test fails if MainActivity stops
        // being the entry point.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun waitMillis(millis: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun splashShowsAdThenOpensDetailAfterDelay() {
        val splash = launch()
        assertTrue(splash.window.attributes.flags and FLAG_FULLSCREEN != 0)
        // Compared by value: the spinner must be tinted green with SRC_IN.
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN),
            splash.progressBar!!.indeterminateDrawable.current.colorFilter)
        waitMillis(3900) // starting took the first frames of splashDelay
        // Nothing has started at 3900 ms; by 4000 ms the runnable has run.
        assertNull(shadowOf(splash).nextStartedActivity)
        waitMillis(100)
        assertEquals("Test app-open ad", ShadowToast.getTextOfLatestToast())
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // The same 5 s track as DetailActivityTest, so the detail screen built from the splash's
        // intent can prepare its player.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }
        val detail = Robolectric.buildActivity(DetailActivity::class.java, next).setup().get()
        val duration = detail.findViewById<TextView>(R.id.duration).text
        // Only prints for a reader of the test output; the assertion follows.
        println("DetailActivity shows ${shadowOf(detail.webView).lastLoadedUrl}, track length $duration")
        assertEquals("00:05", duration)
    }

    @Test
    fun splashFallsBackToInterstitialThenToNoAd() {
        val splash = launch()
        val ads = splash.application as AdInitiate
        // The ads have loaded by now, so clearing the field imitates an app-open load that failed.
        ads.appOpenAd = null // as after a failed load
        waitMillis(4000)
        assertEquals("Test interstitial ad", ShadowToast.getTextOfLatestToast())

        // Cleared so that the count below covers only the second launch.
        ShadowToast.reset()
        val bare = launch()
        // Both launches share one application, and the second launch's loads refilled its fields,
        // so they are cleared again.
        ads.appOpenAd = null
        ads.interstitialAd = null
        waitMillis(4000)
        assertEquals(0, ShadowToast.shownToastCount())
        // With no ad at all, the hand-over still happens.
        assertNotNull(shadowOf(bare).nextStartedActivity)
    }

    private fun answerBack(button: Int): MainActivity {
        val splash = launch()
        splash.onBackPressed()
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick()
        // Waits out the splash so that SplashRunnable has run, whichever button was pressed.
        waitMillis(4000)
        return splash
    }

    @Test
    fun backThenYesClosesSplashForGood() {
        val splash = answerBack(BUTTON_POSITIVE)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun backThenNoKeepsSplashGoing() {
        // No only closes the dialog, so the timer still opens DetailActivity.
        assertNotNull(shadowOf(answerBack(BUTTON_NEGATIVE)).nextStartedActivity)
    }
}
