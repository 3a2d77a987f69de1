/*
 * Declares a two-method contract for reacting to a dialog's accept or cancel choice.
 */
package app.dialog

interface DialogCallback {
    fun onAccept()
    fun onCancel()
}
