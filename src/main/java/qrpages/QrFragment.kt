/*
 * Shows the member's own QR code page. Once the view exists, it watches the view model's image
 * address through DispatchObserver and asks the view model to load it.
 */
package qrpages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.observers.DispatchObserver
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.android.synthetic.main.fragment_qr.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** The QR screen's first page: the member's own code. */
class QrFragment : Fragment() {

    /**
     * Resolved through Koin on first access, with no lock, since only the main thread touches it.
     */
    val viewModel: QrViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<QrViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_qr, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_show_qr.contentDescription = getString(R.string.txt_my_qr)
        // Tied to viewLifecycleOwner, the observer stops with the view rather than the fragment,
        // so a rebuilt view does not leave a stale one behind.
        viewModel.qrUrl.observe(viewLifecycleOwner, DispatchObserver(this))
        viewModel.loadQr()
    }
}
