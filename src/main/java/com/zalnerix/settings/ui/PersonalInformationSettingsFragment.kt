/*
 * Shows the personal information settings screen, with a close icon that triggers back navigation
 * and a loader shown while data is fetched. onViewCreated creates the loader and subscribes two
 * observers to the view model's data and error events. It then shows the loader and calls
 * loadData, and whichever event arrives dismisses the loader. onDestroyView unsubscribes both
 * observers before the view is torn down.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.PersonalData
import loading.CenterViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.PersonalInformationViewModel

/**
 * Settings fragment that show personal information of the user
 */

class PersonalInformationSettingsFragment : Fragment() {

    companion object {
        const val DEFAULT_VALUE=0
    }

    private val viewModel: PersonalInformationViewModel by viewModel()
    private var loader: CenterViewModel? = null

    /**
     * Only dismisses the loader; the received PersonalData is not bound to any view here.
     */
    private val personalDataObserver= Observer<PersonalData> {
        loader?.dismiss()
    }

    private val messageObserver = Observer<String> {
        loader?.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.fragment_personal_information_settings,
            container,
            false
        )
    }

    override fun onDestroyView() {
        viewModel.personalDataEvent.removeObserver(personalDataObserver)
        viewModel.errorMessageEvent.removeObserver(messageObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener { requireActivity().onBackPressed() }
        // The loader is recreated on every new view because it depends on childFragmentManager.
        loader = CenterViewModel(childFragmentManager, 20L)
        viewModel.personalDataEvent.observe(viewLifecycleOwner,personalDataObserver)
        viewModel.errorMessageEvent.observe(viewLifecycleOwner,messageObserver)

        // The loader is shown before loadData, so a result or error posted during that call can
        // dismiss it.
        loader?.show()

        viewModel.loadData()
    }
}
