/*
 * Builds the wallet screen. The loyalty and payments pages are embedded as child fragments, the QR
 * button is handed to DispatchingClickListener, and the wallet data is observed through
 * DispatchObserver. The view model is asked to load the wallet only after the observer is
 * registered.
 */
package com.zalnerix.wallet.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.listeners.DispatchingClickListener
import app.observers.DispatchObserver
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.android.synthetic.main.fragment_wallet.*
import org.koin.androidx.viewmodel.ext.android.getViewModel
import walletdata.WalletViewModel
import walletpages.LoyaltyFragment
import walletpages.PaymentWebFragment

/** The wallet: credits, the subscription plan, my QR, loyalty points and the payments page. */
class WalletFragment : Fragment() {

    lateinit var navController: NavController

    /**
     * Resolved on first use without locking; every use shown here is on the main thread.
     */
    val viewModel: WalletViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<WalletViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wallet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = NavHostFragment.findNavController(this)
        btn_my_qr.setOnClickListener(DispatchingClickListener(this))
        // This runs on every view creation, so a recreated view gets new child pages in place of
        // any restored ones.
        childFragmentManager.beginTransaction()
            .replace(R.id.frame_wallet_loyalty, LoyaltyFragment())
            .replace(R.id.frame_wallet_payments, PaymentWebFragment())
            .commit()
        viewModel.wallet.observe(viewLifecycleOwner, DispatchObserver(this))
        // The wallet is loaded again each time the view is created.
        viewModel.loadWallet()
    }
}
