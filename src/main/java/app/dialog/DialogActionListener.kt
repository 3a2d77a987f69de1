package app.dialog

/**
 * Callbacks for a dialog with accept, cancel and secondary actions.
 */
interface DialogActionListener {
    fun onAccept()
    fun onCancel()
    fun onSecondary()
}
