/*
 * Shows the payments button as a whole-page view. On creation it finds the fragment's
 * NavController and makes the entire root view clickable through a DispatchingClickListener built
 * with this fragment. The view model, resolved lazily from Koin, holds the session token and
 * center id for the payments site.
 */
package walletpages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.listeners.DispatchingClickListener
import com.proyecto.cmasclub.tgcustom.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import walletdata.PaymentWebViewModel

/** The wallet's payments button: opens the club's payments site. */
class PaymentWebFragment : Fragment() {

    lateinit var navController: NavController

    val viewModel: PaymentWebViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<PaymentWebViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_payment_web, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // navController is lateinit, so reading it before this line runs throws.
        navController = NavHostFragment.findNavController(this)
        view.setOnClickListener(DispatchingClickListener(this))
    }
}
