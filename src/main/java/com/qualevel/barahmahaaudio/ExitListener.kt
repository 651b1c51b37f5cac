/*
 * Positive-button handler for the splash dialog: finishing the splash makes SplashRunnable return
 * early, so nothing opens.
 */
package com.qualevel.barahmahaaudio

import android.content.DialogInterface

/**
 * The Yes of the splash's "Closing App" dialog: closes the splash for good.
 */
internal class ExitListener(val activity: MainActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
