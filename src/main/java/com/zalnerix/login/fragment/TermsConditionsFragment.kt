/*
 * Shows the legal terms step. It observes three LiveData values of TermsViewModel through
 * TermsLiveDataObserver instances told apart by codes 0 to 2. It routes the back icon, the terms
 * switch and btn_terms_conditions to their listeners. After observing, it seeds text with the
 * center settings' publicLOPDUrl so that the string observer receives it. The observers live as
 * long as the fragment, so each view attaches them in onViewCreated and detaches them in
 * onDestroyView.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.proyecto.cmasclub.tgcustom.R
import loading.CenterViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import state.ResultState
import signup.TermsCheckedListener
import signup.TermsClickListener
import signup.TermsLiveDataObserver
import terms.TermsViewModel

class TermsConditionsFragment : Fragment() {

    lateinit var loadingDialog: CenterViewModel
    val viewModel: TermsViewModel by viewModel()
    /**
     * Built once per fragment, so the same three instances are reused by every view this fragment
     * creates.
     */
    val enabledObserver: Observer<Boolean> = TermsLiveDataObserver(this, 0)
    val stringObserver: Observer<String> = TermsLiveDataObserver(this, 1)
    val statusObserver: Observer<ResultState> = TermsLiveDataObserver(this, 2)

    lateinit var navController: NavController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_terms_conditions, container, false)
    }

    override fun onDestroyView() {
        // These observers must be removed before the next onViewCreated. LiveData rejects an
        // observer that is still attached under a different lifecycle owner, and the next view
        // brings a new viewLifecycleOwner.
        with(viewModel) {
            enabled.removeObserver(enabledObserver)
            text.removeObserver(stringObserver)
            status.removeObserver(statusObserver)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)
        // A new loading dialog is built for each view on this fragment's childFragmentManager.
        loadingDialog = CenterViewModel((childFragmentManager), 20L)
        view.findViewById<ImageView>(R.id.iv_back)
            .setOnClickListener(TermsClickListener(this, 0))
        view.findViewById<TextView>(R.id.header_title_double_text)
            .setText(getString(R.string.txt_now))
        view.findViewById<TextView>(R.id.header_subtitle_double_text)
            .setText(getString(R.string.txt_legal_roll))

        with(viewModel) {
            text.observe(viewLifecycleOwner, stringObserver)
            enabled.observe(viewLifecycleOwner, enabledObserver)
            status.observe(viewLifecycleOwner, statusObserver)
        }
        requireView().findViewById<SwitchCompat>(R.id.switch_terms_conditions_general)
            .setOnCheckedChangeListener(TermsCheckedListener(this))
        requireView().findViewById<Button>(R.id.btn_terms_conditions)
            .setOnClickListener(TermsClickListener(this, 1))
        // Set after the observe calls. LiveData keeps the latest value and delivers it to
        // stringObserver once the view lifecycle is started.
        with(viewModel) { text.value = center.get().centerSetting.publicLOPDUrl }
    }
}
