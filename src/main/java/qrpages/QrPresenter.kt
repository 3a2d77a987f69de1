package qrpages

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.click.ClickHandler
import app.observers.DispatchObserver
import com.proyecto.cmasclub.tgcustom.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import qrcamera.CameraFrameSource

/**
 * The QR screen's reader page: asks for the camera, reads the code in front of it and sends it;
 * the outcome shows as a result screen.
 */
class QrPresenter : Fragment() {

    val viewModel: QrViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<QrViewModel>() }

    /** The permission notice at the bottom of the page. */
    lateinit var customSnackbar: View

    /** The page was shown before its view existed: the check runs once the view is made. */
    private var checkPending = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_qr_reader, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        customSnackbar = view.findViewById(R.id.snackbar_permission)
        viewModel.readResult.observe(viewLifecycleOwner, DispatchObserver(this))
        if (checkPending) checkPermission()
    }

    /** The page came into view: reads at once with the camera allowed, else offers to allow it. */
    fun checkPermission() {
        checkPending = view == null
        if (checkPending) return
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            onPermissionGranted()
            return
        }
        customSnackbar.findViewById<TextView>(R.id.tv_message_snackbar_permission).text = getString(R.string.txt_qr_permission_message)
        customSnackbar.findViewById<TextView>(R.id.tv_action_snackbar_permision).run {
            text = getString(R.string.txt_allow)
            setOnClickListener(ClickHandler(this@QrPresenter, requireActivity()))
        }
        customSnackbar.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bottom_up))
        customSnackbar.visibility = View.VISIBLE
    }

    /** Takes the camera's frame, shows it and reads the code in it. */
    fun onPermissionGranted() {
        val frame = CameraFrameSource.nextFrame()
        view?.findViewById<ImageView>(R.id.iv_camera_preview)?.setImageBitmap(frame)
        viewModel.read(frame)
    }

    /** The camera stays refused: the notice goes and the member's own code shows again. */
    fun onPermissionDenied(activity: FragmentActivity) {
        customSnackbar.visibility = View.GONE
        activity.findViewById<ViewPager2>(R.id.viewpager_qr)?.currentItem = 0
    }
}
