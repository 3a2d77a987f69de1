package booking

import android.os.Bundle
import app.dialog.DialogActionListener
import com.proyecto.cmasclub.tgcustom.R

/**
 * Both dialog buttons open the payments webview. Only the redirect query added to the URL differs.
 */
internal class PaymentWebviewHandler(private val fragment: BookingFragment): DialogActionListener{
    override fun onAccept() {
        fragment.navController.navigate(
            R.id.nav_to_webview_payments, Bundle().apply {
                putString(
                    "URL_CUSTOM",
                    with(fragment.requireContext()){
                        // The token and the club id fill url_base_payments. The club id is parsed
                        // as an integer before formatting: a clubId that is not an integer throws
                        // NumberFormatException here.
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
     * Cancel does not close anything: it still opens the webview, with the fee redirect query
     * instead of the credits one.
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
