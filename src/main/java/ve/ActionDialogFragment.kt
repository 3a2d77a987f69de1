package ve

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import app.observers.DispatchObserver
import com.proyecto.cmasclub.tgcustom.R

/**
 * Asks to confirm an action. Accept runs [action]; its result reaches DispatchObserver kind 8,
 * which runs [listener] and closes the dialog on success, or shows an error toast.
 */
class ActionDialogFragment : DialogFragment() {

    interface Listener {
        fun onSuccess()
    }

    @JvmField
    var listener: Listener? = null
    var message: String? = null
    var action: (() -> LiveData<Boolean>)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_simple_layout_confirmation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.dialog_message).text = message
        view.findViewById<View>(R.id.btn_accept).setOnClickListener {
            action?.invoke()?.observe(viewLifecycleOwner, DispatchObserver(this))
        }
    }
}
