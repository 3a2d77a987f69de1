/*
 * Builds an alert dialog from a message kept in the arguments bundle, so newInstance is the way to
 * create it and the message survives re-creation of the fragment.
 */
package com.zalnerix.diet.ui.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R

/** The server's error message with one button that closes it. */
class JANAGenericErrorDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.txt_error_diet_title)
            .setMessage(requireArguments().getString(MESSAGE))
            .setPositiveButton(R.string.common_accept, null)
            .create()

    companion object {
        private const val MESSAGE = "MESSAGE"

        fun newInstance(message: String, cancelable: Boolean) = JANAGenericErrorDialog().apply {
            arguments = Bundle().apply { putString(MESSAGE, message) }
            // This decides whether back or a tap outside can dismiss the dialog.
            isCancelable = cancelable
        }
    }
}
