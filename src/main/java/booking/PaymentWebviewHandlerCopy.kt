package booking

import android.os.Bundle
import app.dialog.DialogActionListener
import com.proyecto.cmasclub.tgcustom.R

/**
 * Accept and cancel both navigate to the payments webview, each with its own redirect query.
 */
internal class PaymentWebviewHandlerCopy(private val fragment: BookingFragment): DialogActionListener{
    override fun onAccept() {
        fragment.navController.navigate(
            R.id.nav_to_webview_payments, Bundle().apply {
                putString(
                    "URL_CUSTOM",
                    with(fragment.requireContext()){
                        // The club id is parsed as an integer before formatting, and a non-numeric
                        // value throws NumberFormatException.
                        getString(
                            R.string.url_base_payments,
                            fragment.viewModel.token.get(),
                            Integer.parseInt(fragment.viewModel.clubId.get())
                        ) + getString(R.string.url_base_payments_query_redirect_credits)
                    }
                )
            },
            null
        )
    }

    /**
     * Cancel does not close anything. It loads the payments page with the fee redirect query.
     */
    override fun onCancel() {
        fragment.navController.navigate(
            R.id.nav_to_webview_payments, Bundle().apply {
                putString(
                    "URL_CUSTOM",
                    with(fragment.requireContext()){
                        getString(
                            R.string.url_base_payments,
                            fragment.viewModel.token.get(),
                            Integer.parseInt(fragment.viewModel.clubId.get())
                        ) + getString(R.string.url_base_payments_query_redirect_fee)
                    }
                )
            },
            null
        )
    }

    override fun onSecondary() {
        fragment.viewModel.handleSecondaryAction(true)
    }
}
