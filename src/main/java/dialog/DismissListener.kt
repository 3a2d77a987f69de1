package dialog

import app.dialog.SingleButtonDialogCallback

/** The single-button dialog's callback under the name the diet screen uses: runs when it is closed. */
interface DismissListener : SingleButtonDialogCallback {
    fun onDismiss()

    override fun onAction() = onDismiss()
}
