/*
 * Lists the self-training templates. A load starts on Dispatchers.IO each time the view is
 * created, and the view model's model and template streams go to two SelfTrainingObserver
 * instances that receive this fragment. As the template delegate, it opens the session list of a
 * clicked template. On a selection it posts a TemplateSelectedRunnable to the main thread 200 ms
 * later. Observers attach to viewLifecycleOwner and are removed in onDestroyView.
 */
package com.zalnerix.training.selftraining.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.selftraining.Template
import com.zalnerix.common.entities.uimodel.selftraining.SelfTrainingModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import selftraining.SelfTrainingObserver
import selftraining.SessionListDirections
import selftraining.TemplateSelectedRunnable
import templates.SelfTrainingTemplateDelegate
import templates.SelfTrainingTemplatesAdapter
import viewmodels.SelfTrainingViewModel

class SelfTrainingFragment : Fragment(), SelfTrainingTemplateDelegate {

    private lateinit var navController: NavController

    val viewModel: SelfTrainingViewModel by viewModel()

    private val selfTrainingObserver: Observer<SelfTrainingModel> = SelfTrainingObserver(this, 0)

    private val templatesObserver: Observer<ArrayList<Pair<Template, String>>> =
        SelfTrainingObserver(this, 1)

    var templatesAdapter: SelfTrainingTemplatesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_self_training, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        requireView().findViewById<RecyclerView>(R.id.recycler_self_training).setHasFixedSize(true)

        viewModel.selfTrainingModel.observe(viewLifecycleOwner, selfTrainingObserver)
        viewModel.templates.observe(viewLifecycleOwner, templatesObserver)

        // Launched in viewModelScope on the IO dispatcher, so the load outlives the view.
        // Returning to this screen creates a new view and therefore starts another load.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadTemplates()
        }
    }

    override fun onDestroyView() {
        // The observers are fields reused across view recreations, so both are detached before the
        // next view attaches them.
        viewModel.apply {
            selfTrainingModel.removeObserver(selfTrainingObserver)
            templates.removeObserver(templatesObserver)
        }
        super.onDestroyView()
    }

    override fun onBack() {
        activity?.onBackPressed()
    }

    override fun onTemplateClick(template: Template) {
        SessionListDirections(template.id).also {
            // Only navigate when the current destination still offers this action
            if (navController.currentDestination?.getAction(R.id.action_to_self_training_list_sessions) != null) {
                navController.navigate(it)
            }
        }
    }

    /**
     * The runnable runs on the main thread 200 ms after the selection, with the same position and
     * text.
     */
    override fun onSelected(position: Int, text: String?) {
        Handler(Looper.getMainLooper()).postDelayed(
            TemplateSelectedRunnable(position, text, this),
            200L
        )
    }

}
