/*
 * Positive-button handler that ends DetailActivity; the cleanup itself runs in the activity's
 * onDestroy, and the dialog and button arguments are ignored.
 */
package com.qualevel.barahmahaaudio

import android.content.DialogInterface

/**
 * The Yes of DetailActivity's "Closing App" dialog: closes the screen, whose onDestroy frees the
 * player, audio focus and notifications.
 */
internal class ExitConfirmListener(val activity: DetailActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.finish()
    }
}
