/*
 * Shows one questionnaire passed in through navigation arguments: it fills in the name and
 * description, wires the left button and the back and close icons to click listeners, and observes
 * the view model's form, completed and loading data. It then starts loading the questionnaire,
 * telling the view model whether it was already completed, and registers the view model's receiver
 * on the activity. onDestroyView unregisters that receiver and removes the same observer instances
 * added in onViewCreated.
 */
package com.zalnerix.questionnaires.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import com.zalnerix.common.ui.ToolbarComponent
import app.form.ui.FormAdapter
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import questionnaire.QuestionnaireClickListener
import questionnaire.QuestionnaireFragmentArgs
import questionnaire.QuestionnaireObserver
import receivers.ReceiverFilters
import viewmodel.QuestionnaireViewModel

class QuestionnaireFragment : Fragment() {

    var formAdapter: FormAdapter? = null

    /**
     * Obtained through Koin's getViewModel on first access and then reused, so registration and
     * unregistration use one view model's receiver.
     */
    val viewModel: QuestionnaireViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<QuestionnaireViewModel>()
    }

    private val clickListener: View.OnClickListener = QuestionnaireClickListener(this, 3)

    private val navArgs: QuestionnaireFragmentArgs by navArgs()

    /**
     * Observers are held in fields so onDestroyView can remove the same instances that were passed
     * to observe.
     */
    private val formObserver: Observer<FormMapper.CompleteForm> = QuestionnaireObserver(this, 0)

    private val loadingObserver: Observer<Boolean> = QuestionnaireObserver(this, 1)

    private val completedObserver: Observer<Boolean> = QuestionnaireObserver(this, 2)

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_questionnaire, container, false)
    }

    override fun onDestroyView() {
        activity?.unregisterReceiver(viewModel.receiver.value)
        viewModel.form.removeObserver(formObserver)
        viewModel.completed.removeObserver(completedObserver)
        viewModel.loading.removeObserver(loadingObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_name_form).text = navArgs.questionnaire.name

        val description = navArgs.questionnaire.description
        // A null description hides the field; a non-null one is shown only if it has characters,
        // so "" stays hidden and "Yoga" (count 4) is visible.
        if (description == null) {
            requireView().findViewById<TextView>(R.id.tv_description_form).visibility = View.GONE

        } else {
            requireView().findViewById<TextView>(R.id.tv_description_form).text = description

            requireView().findViewById<TextView>(R.id.tv_description_form).visibility = if (description.count() > 0) View.VISIBLE else View.GONE
        }

        requireView().findViewById<Button>(R.id.btn_form_left).setOnClickListener(
                QuestionnaireClickListener(this, 0))

        requireView().findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<ImageView>(R.id.iv_back)
                .setOnClickListener(
                        QuestionnaireClickListener(this, 1))

        requireView().findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<ImageView>(R.id.iv_close)
                .setOnClickListener(
                        QuestionnaireClickListener(this, 2))

        viewModel.form.observe(viewLifecycleOwner, formObserver)
        viewModel.completed.observe(viewLifecycleOwner, completedObserver)
        viewModel.loading.observe(viewLifecycleOwner, loadingObserver)

        val idQuestionnaire = navArgs.questionnaire.idQuestionnaire
        val completedOn = navArgs.questionnaire.completedOn
        // Completed means completedOn is neither null nor empty: null or "" gives false, while any
        // non-empty value gives true.
        val isCompleted = !(completedOn == null
                || completedOn.isEmpty())

        // The load runs in the view model's scope, not the view's, and its results reach the
        // screen through the observers registered above.
        viewModel.viewModelScope.launch {
            viewModel.loadQuestionnaire(isCompleted, idQuestionnaire)
        }
        activity?.registerReceiver(viewModel.receiver.value, ReceiverFilters.filter)
    }
}
