/*
 * A dialog with two buttons that pass the user's choice to listener. It never dismisses itself, so
 * closing it is left to the listener or the user.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.proyecto.cmasclub.tgcustom.R

/** Asks where a new photo comes from: the camera or the gallery. */
open class PhotoSourceDialog : DialogFragment() {

    /**
     * Set by the caller after creation and not saved, so after the dialog is recreated it is null
     * and both buttons do nothing.
     */
    @JvmField
    var listener: PhotoSourceListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_photo_source, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_camera).setOnClickListener { listener?.onCameraSelected() }
        view.findViewById<View>(R.id.btn_gallery).setOnClickListener { listener?.onGallerySelected() }
    }
}
