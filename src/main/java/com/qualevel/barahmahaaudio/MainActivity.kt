package com.qualevel.barahmahaaudio

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.MobileAds

/**
 * Splash screen: starts the ads SDK, begins loading ads, then runs SplashRunnable after
 * splashDelay.
 */
class MainActivity : AppCompatActivity() {

    internal var progressBar: ProgressBar? = null
    internal var adInitiate: AdInitiate? = null
    private var handler: Handler? = null
    private lateinit var splashRunnable: Runnable
    private var progressColor = Color.GREEN
    /**
     * Milliseconds.
     */
    private val splashDelay = 4000

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        //admob initiate
        MobileAds.initialize(this, resources.getString(R.string.admob_key))

        //make fullscreen
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        progressBar = findViewById(R.id.progressBar)
        // Both drawables are tinted, so the bar is green in determinate and indeterminate mode.
        // SRC_IN keeps each drawable's shape.
        progressBar!!.indeterminateDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)
        progressBar!!.progressDrawable.setColorFilter(progressColor, PorterDuff.Mode.SRC_IN)

        // Throws ClassCastException unless the manifest's application class is AdInitiate.
        adInitiate = application as AdInitiate
        adInitiate!!.loadAppOpenAd()

        adInitiate!!.loadInterstitialAd()

        handler = Handler()
        splashRunnable = SplashRunnable(this)
        handler!!.postDelayed(splashRunnable, splashDelay.toLong())

    }
    override fun onBackPressed() {
        // on below line we are displaying alert dialog.
        AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)// on below line we are displaying a title.
            .setTitle("Closing App") // on below line we are displaying a message
            .setMessage("Are you sure you want to close this application?") // on below line we are displaying a positive button
            .setPositiveButton("Yes", ExitListener(this)) // on below line we are displaying a negative button
            .setNegativeButton("No", null).show()



    }
}
