/*
 * Lists the accounts passed in the navigation arguments and lets the user pick one to complete a
 * login. The adapter reports a pick through onAccountSelected, which stores the account and
 * enables the access button. A press of that button then calls the view model's verifyCode with
 * the hash and password from the arguments and the account's centerId. The view model's state
 * switches the loading helper between its progress and container groups, and its step goes to a
 * DispatchObserver.
 */
package com.zalnerix.login.fragment

import app.observers.DispatchObserver
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import app.account.selector.AccountSelectedListener
import app.account.selector.AccountSelectorAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.login.DuplicateAccount
import loading.CenterViewModel
import login.verify.AccountSelectorViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import state.ResultState

class AccountSelectorFragment : Fragment(), AccountSelectedListener {
    /**
     * Holds the accounts, hash and password from the navigation arguments; accounts may be null or
     * empty.
     */
    private val navArgs : AccountSelectorFragmentArgs by navArgs()
    val navController by lazy { findNavController() }
    val viewModel: AccountSelectorViewModel by viewModel()
    val loadingDialog by lazy { CenterViewModel(
        childFragmentManager,
        20L
    ) }
    /**
     * Stays null until the adapter reports a pick, and while it is null the access button's click
     * does nothing.
     */
    var selectedAccount: DuplicateAccount? = null
    /**
     * Kept in a field so onDestroyView can remove the same instance it registered; states other
     * than Progress and Success leave the loading helper as it is.
     */
    private val stateObserver : Observer<ResultState> = Observer { state ->
        when(state){
            ResultState.Progress -> loadingDialog.showProgressBarGroup()
            ResultState.Success -> loadingDialog.showContainerGroup()
            else -> Unit
        }
    }

    override fun onAccountSelected(account: DuplicateAccount) {
        selectedAccount = account
        // requireView throws when no view exists, so this callback only works between onCreateView
        // and onDestroyView.
        requireView().findViewById<Button>(R.id.btn_access_to_account).isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_account_selector, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.state.removeObserver(stateObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvAccountSelector : RecyclerView = view.findViewById(R.id.rv_account_selector)
        val accountList = navArgs.accounts
        // With null or no accounts no adapter is set, so the list shows nothing and no account can
        // be picked from it.
        if(!accountList.isNullOrEmpty()){
            rvAccountSelector.adapter = AccountSelectorAdapter(accountList.toList(), this)
        }
        val accessAccountBtn : Button = view.findViewById(R.id.btn_access_to_account)
        accessAccountBtn.setOnClickListener {
            // Sends the hash and password from the arguments together with the chosen account's
            // centerId.
            this.selectedAccount?.let { account ->
                this.viewModel.verifyCode(navArgs.hash, navArgs.password, account.centerId)
            }
        }
        viewModel.state.observe(viewLifecycleOwner, stateObserver)
        // The login of the picked account ends in its next step (DispatchObserver kind 6).
        viewModel.step.observe(viewLifecycleOwner, DispatchObserver(this))
    }
}
