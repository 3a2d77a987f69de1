/*
 * Shows the data-download screen with a close icon and a send button, both handled by
 * DataDownloadClickListener and told apart by their code. The view model's downloadResult is
 * observed through one DispatchObserver that is kept as a property, registered in onViewCreated
 * and removed again in onDestroyView.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.proyecto.cmasclub.tgcustom.R
import app.listeners.DataDownloadClickListener
import gg.DataDownloadViewModel
import app.observers.DispatchObserver
import loading.CenterViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DataDownloadSettingsFragment : Fragment() {

    lateinit var dialogManager: CenterViewModel

    val viewModel: DataDownloadViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<DataDownloadViewModel>()
    }

    companion object {
        const val backCode = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_data_download_settings, container, false)
    }

    override fun onDestroyView() {
        // The observer instance outlives each view, so it is detached here; a recreated view can
        // then register it again, because LiveData rejects one observer bound to two different
        // owners.
        viewModel.downloadResult.removeObserver(downloadObserver)
        super.onDestroyView()
    }

    private val downloadObserver: Observer<in Boolean> = DispatchObserver(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(
            DataDownloadClickListener(
                this,
                backCode
            )
        )
        // Set before downloadResult is observed and before the send button is wired, so anything
        // they reach finds it set.
        dialogManager = CenterViewModel(childFragmentManager, 20L)

        viewModel.downloadResult.observe(viewLifecycleOwner, downloadObserver)

        // Code 1 marks the send action and backCode (0) marks close.
        // DataDownloadClickListener distinguishes them by this code.
        requireView().findViewById<Button>(R.id.bt_send_data).setOnClickListener(
            DataDownloadClickListener(this, 1)
        )
    }
}
