/*
 * Message, cancelable flag, optional accept label and callback for a simple one-button dialog.
 */
package app.dialog

data class SimpleDialogConfirmationData(
	val message: String,
	val isCancelable: Boolean,
	val acceptText: String? = null,
	val listener: SingleButtonDialogCallback? = null
)
