/*
 * A dialog with one sync option and a close button: the Google Fit button dismisses and then
 * notifies listener, while close only dismisses.
 */
package profiledialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R

/** The devices the member can sync with (Google Fit); the pick goes to [listener]. */
class SyncDevicesDialogFragment : DialogFragment() {

    interface Listener {
        fun onGoogleFitSelected()
    }

    /**
     * Optional; when it is null, the Google Fit button only dismisses the dialog.
     */
    @JvmField
    var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_sync_devices, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_sync_google_fit).setOnClickListener {
            dismiss()
            listener?.onGoogleFitSelected()
        }
        view.findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }
}
