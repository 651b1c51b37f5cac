// Stand-in for androidx.core's NotificationCompat, which is served only as an AAR: its Builder is
// the platform's android.app.Notification.Builder.
package androidx.core.app

import android.app.Notification
import android.content.Context

class NotificationCompat {
    /**
     * Needs API 26 channels, unlike androidx's NotificationCompat.Builder, which also works on
     * older versions.
     */
    class Builder(context: Context, channelId: String) : Notification.Builder(context, channelId)
}
