// Stand-in for androidx.appcompat's AppCompatActivity, which is served only as an AAR: the
// platform's own Activity does the work that this app asks of it.
package androidx.appcompat.app

import android.app.Activity

/**
 * Adds nothing to Activity, unlike androidx's AppCompatActivity, which adds support action bars
 * and fragments.
 */
open class AppCompatActivity : Activity()
