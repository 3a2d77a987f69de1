/*
 * Title, message, optional accept label and callback for a one-button dialog.
 */
package app.dialog

data class DialogConfirmationDataSingleButton(
	val title: String,
	val message: String,
	val acceptText: String? = null,
	val listener: SingleButtonDialogCallback? = null
)
