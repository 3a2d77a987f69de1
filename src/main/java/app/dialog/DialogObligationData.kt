package app.dialog

/**
 * A null acceptText keeps the dialog's layout label.
 */
data class DialogObligationData(
    val title: String,
    val message: String,
    val cancelText: String? = null,
    val acceptText: String? = null,
    val listener: ObligationAction? = null
)
