/*
 * Handles a tap in the language dialog: positions 0, 1 and 2 load the Gurmukhi, Hindi or English
 * HTML asset into the activity's WebView, then the dialog closes.
 */
package com.qualevel.barahmahaaudio

import android.content.DialogInterface
import android.webkit.WebView

internal class LanguageSelectListener(val activity: DetailActivity): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == 0) {
            activity.webView = activity.findViewById(R.id.webview)
            activity.webView.loadUrl("file:///android_asset/"+"gurmukhi"+".html")
        } else if (which == 1) {
            activity.webView = activity.findViewById(R.id.webview)
            activity.webView.loadUrl("file:///android_asset/"+"hindi"+".html")
        } else if (which == 2) {
            activity.webView = activity.findViewById(R.id.webview)
            activity.webView.loadUrl("file:///android_asset/"+"english"+".html")
        }
        // This runs for any position, so an index past 2 closes the dialog and leaves the page
        // unchanged; levelDialog was set by showLanguageDialog before this dialog showed.
        activity.levelDialog.dismiss()
    }
}
