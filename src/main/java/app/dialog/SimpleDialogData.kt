package app.dialog

/** A one-button notice: message, and the accept label when positive (else the layout's label). */
fun SimpleDialogData(message: String, positive: Boolean, positiveMsg: String) =
    SimpleDialogConfirmationData(message, isCancelable = true, acceptText = if (positive) positiveMsg else null)
