package app.dialog

/**
 * Runs when the only button of a single-button dialog is tapped, after the dialog is dismissed.
 */
interface SingleButtonDialogCallback {
    fun onAction()
}
