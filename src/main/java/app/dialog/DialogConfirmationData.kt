/*
 * Title, message, optional button labels and callback for a two-button confirmation.
 */
package app.dialog

data class DialogConfirmationData(
	val title: String,
	val message: String,
	val cancelText: String? = null,
	val acceptText: String? = null,
	val listener: DialogCallback? = null
)
