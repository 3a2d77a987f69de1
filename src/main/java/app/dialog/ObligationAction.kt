package app.dialog

/**
 * Runs when the single button of a ConfirmationDialog is tapped, after the dialog is dismissed.
 */
interface ObligationAction {
    fun onAction()
}
