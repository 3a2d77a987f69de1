/*
 * Shows the member's loyalty points and lets the member redeem them. The view model comes lazily
 * from Koin on first use. The fragment observes balance and redeemResult with the view's lifecycle
 * and then asks for the balance. A click on the redeem button goes to a DispatchingClickListener
 * built with this fragment. Both the first load and a redeem answer arrive through balance, so one
 * observer updates the points text and the parent's credits label.
 */
package walletpages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.listeners.DispatchingClickListener
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.android.synthetic.main.fragment_loyalty.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import walletdata.LoyaltyViewModel

/** The wallet's loyalty page: the points balance and redeeming it for credits. */
class LoyaltyFragment : Fragment() {

    val viewModel: LoyaltyViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<LoyaltyViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_loyalty, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        btn_redeem_points.setOnClickListener(DispatchingClickListener(this))
        viewModel.balance.observe(viewLifecycleOwner) {
            tv_loyalty_points.text = getString(R.string.txt_loyalty_points, it.loyaltyPoints)
            // The wallet's credits show the server's answer too: a redeem turns points into credits.
            parentFragment?.view?.findViewById<TextView>(R.id.tv_credits)?.text = it.amountCredits.toString()
        }
        // A successful redeem needs no message, because its new balance has already reached the
        // balance observer.
        viewModel.redeemResult.observe(viewLifecycleOwner) { redeemed ->
            if (!redeemed) Toast.makeText(requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_LONG).show()
        }
        viewModel.loadBalance()
    }
}
