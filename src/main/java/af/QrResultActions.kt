package af

import app.dialog.ResultScreenFragment
import qrpages.QrPresenter

/** The "data added" screen of a QR read: closes the QR screen. */
class QrSuccessAction(private val presenter: QrPresenter) : ResultScreenFragment.ActionCallback {
    override fun onAction() {
        presenter.activity?.finish()
    }
}

/** The error screen of a QR read: reads again. */
class QrErrorAction(private val presenter: QrPresenter) : ResultScreenFragment.ActionCallback {
    override fun onAction() {
        presenter.onPermissionGranted()
    }
}
