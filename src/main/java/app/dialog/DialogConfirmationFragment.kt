/*
 * Non-cancellable confirmation dialog filled from a DialogConfirmationData given through
 * newInstance. onViewCreated sets the title and message and replaces button labels only when they
 * are given. It then hands both buttons to DialogButtonListener with the same data and a button
 * code.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R

class DialogConfirmationFragment : DialogFragment() {

	var data: DialogConfirmationData? = null

	companion object {
		/**
		 * data is a plain field, not a fragment argument, so it is null after the platform
		 * re-creates the fragment. onViewCreated then takes the dismiss() path.
		 */
		fun newInstance(data: DialogConfirmationData) =
			DialogConfirmationFragment().apply {
				this.data = data
			}

		const val NO_FLAGS = 0
	}

	override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
		// Back presses and outside taps don't close this dialog.
		isCancelable = false
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.dialog_layout_confirmation, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        data?.let { data ->
            view.findViewById<TextView>(R.id.dialog_title).text = data.title
            view.findViewById<TextView>(R.id.dialog_message).text = data.message
            // A null label keeps the layout's own button text, and the same holds for acceptText
            // below.
            data.cancelText?.let { view.findViewById<TextView>(R.id.btn_cancel).text = it }
            data.acceptText?.let { view.findViewById<TextView>(R.id.btn_accept).text = it }
            // Code 0 marks the cancel button and 1 the accept button for DialogButtonListener.
            view.findViewById<TextView>(R.id.btn_cancel).setOnClickListener(DialogButtonListener(this@DialogConfirmationFragment, data, 0))
            view.findViewById<TextView>(R.id.btn_accept).setOnClickListener(DialogButtonListener(this@DialogConfirmationFragment, data, 1))
        } ?: kotlin.run {
            dismiss()
        }
	}
}
