/*
 * Shows a vertical list of questionnaires. Once the view exists, it wires the header's back button
 * and sets up the list. It then starts observing the view model's questionnaire state before
 * asking the view model to load it. Rendering that state is left to a DispatchObserver built on
 * this fragment, which is detached again when the view is destroyed.
 */
package com.zalnerix.questionnaires.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.questionnaire.StateQuestionnaire
import com.zalnerix.commonfunctions.ui.HeaderAssistant
import app.dialog.MultiTypeAdapter
import app.observers.DispatchObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import questionnaires.SelectQuestionnairesViewModel

class SelectQuestionnairesFragment : Fragment() {

    /**
     * Resolved lazily through Koin on first access, scoped to this fragment.
     */
    private val viewModel: SelectQuestionnairesViewModel by viewModel()

    /**
     * Assigned in onViewCreated; the header's back click reads it, so it is only usable once the
     * view exists.
     */
    lateinit var navController: NavController

    var adapter: MultiTypeAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_select_questionnaires, container, false)
    }

    override fun onDestroyView() {
        // Registered with viewLifecycleOwner, which would also end it; removing it here detaches
        // it explicitly before the view goes.
        viewModel.stateQuestionnaire.removeObserver(observer)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Stays null unless assigned elsewhere; when set, every row is rebound so changes made
        // while paused show on return.
        adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        navController = Navigation.findNavController(view)

        //Components
        requireView().findViewById<HeaderAssistant>(R.id.header_assistant).setOnClickLeftListener {
            navController.popBackStack()
        }
        // The right header button gets an empty listener, so tapping it does nothing.
        requireView().findViewById<HeaderAssistant>(R.id.header_assistant).setOnClickRightListener { }

        requireView().findViewById<RecyclerView>(R.id.rv_select_questionnaires).apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            // The list's own size does not depend on its contents, so item changes need no full
            // relayout of the RecyclerView.
            setHasFixedSize(true)
        }

        //ViewModel
        viewModel.stateQuestionnaire.observe(viewLifecycleOwner, observer)
        // The observer is registered first so the state this load produces reaches it.
        viewModel.getQuestionnaires()
    }

    //Observers
    /**
     * [Observer] del estado [StateQuestionnaire] de los cuestionarios.
     */
    private val observer = DispatchObserver(this)
}
