/*
 * Lets the user switch the on-boarding assistant on or off. The switch starts from the stored
 * config. Each change that differs from it shows a loading overlay and asks the view model to
 * save. The result on assistantState goes to a DispatchObserver on this fragment, which is
 * detached when the view is destroyed.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.proyecto.cmasclub.tgcustom.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.AssistantConfigViewModel
import loading.CenterViewModel
import app.observers.DispatchObserver

class AssistantConfigFragment : Fragment() {

    val viewModel: AssistantConfigViewModel by viewModel()
    /**
     * Built in onViewCreated with the child fragment manager; the switch listener shows it, so it
     * must exist before the listener runs.
     */
    lateinit var centerViewModel: CenterViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assistant_config, container, false)
    }

    override fun onDestroyView() {
        viewModel.assistantState.removeObserver(observer)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Configuración de componentes
         */
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // Closes through the activity's back handling, the same path as the system back key.
            requireActivity().onBackPressed()
        }

        /**
         * Configuración del ViewModel
         */
        centerViewModel = CenterViewModel(childFragmentManager, 5L)
        viewModel.assistantState.observe(viewLifecycleOwner, observer)
        // Set before the listener is attached, so this initial value triggers no save; throws if
        // assistantConfig holds no value yet.
        requireView().findViewById<SwitchCompat>(R.id.switch_assistant_config).isChecked =
            viewModel.assistantConfig.value!!.isActiveOnBoarding
        // A new overlay object is built on every view creation, and each accepted change shows it
        // before the request starts.
        requireView().findViewById<SwitchCompat>(R.id.switch_assistant_config)
            // A switch put back to the stored option (a refused change reverted) saves nothing.
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked != viewModel.assistantConfig.value!!.isActiveOnBoarding) { centerViewModel.show(); viewModel.changeOnBoarding(isChecked) }
            }
    }

    /**
     * [Observer] del estado del asistente.
     */
    private val observer: Observer<in Boolean> = DispatchObserver(this)

}
