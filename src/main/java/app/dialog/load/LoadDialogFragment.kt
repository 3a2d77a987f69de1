/*
 * Shows a number picker from 0 to 100, preset to load. On accept, it hands the picked value to
 * listener and closes the dialog.
 */
package app.dialog.load

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R

/** Picks a load from 0 to 100 %, starting at load; accepting hands it to listener. */
class LoadDialogFragment : DialogFragment() {

    /**
     * The caller sets both before showing the dialog. They are plain fields, so a fragment the
     * system recreates starts again with null and 0.
     */
    var listener: LoadPickerCallback? = null
    var load: Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_load_picker, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val picker = view.findViewById<NumberPicker>(R.id.np_load).apply {
            minValue = 0
            maxValue = 100
            value = load
        }
        // The listener runs before dismiss. With no listener, the value is dropped and the dialog
        // still closes.
        view.findViewById<View>(R.id.btn_load_accept).setOnClickListener {
            listener?.onLoadChanged(picker.value)
            dismiss()
        }
    }
}
