// Stand-in for androidx.appcompat's AlertDialog, which is served only as an AAR: it hands on to
// the platform's android.app.AlertDialog.
package androidx.appcompat.app

import android.content.Context
import android.content.DialogInterface

/**
 * Wraps a platform dialog instead of being a Dialog itself, unlike androidx's AlertDialog; only
 * show and dismiss are passed through.
 */
class AlertDialog(private val dialog: android.app.AlertDialog) {
    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    class Builder(context: Context) {
        private val builder = android.app.AlertDialog.Builder(context)

        fun setIcon(iconId: Int) = apply { builder.setIcon(iconId) }

        fun setTitle(title: CharSequence) = apply { builder.setTitle(title) }

        fun setMessage(message: CharSequence) = apply { builder.setMessage(message) }

        fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?) =
            apply { builder.setPositiveButton(text, listener) }

        fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?) =
            apply { builder.setNegativeButton(text, listener) }

        fun setSingleChoiceItems(items: Array<CharSequence>, checkedItem: Int, listener: DialogInterface.OnClickListener) =
            apply { builder.setSingleChoiceItems(items, checkedItem, listener) }

        fun create() = AlertDialog(builder.create())

        fun show() = create().also { it.show() }
    }
}
