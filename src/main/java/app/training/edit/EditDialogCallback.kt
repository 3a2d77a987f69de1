/*
 * Declares two callbacks for an edit dialog, one for confirmation and one for cancellation.
 */
package app.training.edit

interface EditDialogCallback {
    fun onConfirmed()
    fun onCancelled()
}
