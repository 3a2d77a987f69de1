/*
 * Drives the induction form screen: it inflates the layout, wires the back, create and cancel
 * buttons to click listeners, and subscribes four observers to the view model's form, loading,
 * completed and task list data. After subscribing, it clears the onboarding flag, starts loading
 * the induction tasks and registers the view model's receiver on the activity. onDestroyView
 * undoes this by unregistering that receiver and removing the same observer instances, so
 * registration and removal stay paired for each view.
 */
package com.zalnerix.questionnaires.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.onboarding.OnBoardingTaskList
import com.zalnerix.common.entities.uimodel.questionnaires.FormMapper
import com.zalnerix.common.ui.ToolbarComponent
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import questionnaire.InductionFormClickListener
import questionnaire.InductionFormObserver
import receivers.ReceiverFilters
import viewmodel.InductionFormViewModel

class InductionFormFragment : Fragment() {

    private lateinit var navController: NavController

    /**
     * Resolved from Koin on first use and then reused, so the receiver registered in onViewCreated
     * and the one unregistered in onDestroyView come from the same view model.
     */
    val viewModel: InductionFormViewModel by lazy(LazyThreadSafetyMode.NONE) {
        get<InductionFormViewModel>()
    }

    /**
     * Each observer is kept in a field, with its own index passed to InductionFormObserver, so the
     * exact instance given to observe can later be removed.
     */
    private val loadingObserver: Observer<Boolean> = InductionFormObserver(this, 0)

    private val formObserver: Observer<FormMapper.CompleteForm> = InductionFormObserver(this, 1)

    private val completedObserver: Observer<Boolean> = InductionFormObserver(this, 2)

    private val taskListObserver: Observer<OnBoardingTaskList> = InductionFormObserver(this, 3)

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_induction_form, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAnalytics.getInstance(requireContext()).logEvent("View_InductionSurvey", null)
    }

    override fun onDestroyView() {
        // Reads receiver.value again, so it must still hold the object registered in onViewCreated
        // for the unregister to match.
        activity?.unregisterReceiver(viewModel.receiver.value)
        viewModel.form.removeObserver(formObserver)
        viewModel.loading.removeObserver(loadingObserver)
        viewModel.completed.removeObserver(completedObserver)
        viewModel.taskList.removeObserver(taskListObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)

        requireView().findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<ImageView>(R.id.iv_back)
                .setOnClickListener(InductionFormClickListener(this, 0))

        requireView().findViewById<TextView>(R.id.header_title_double_text).text =
                getString(R.string.txt_welcome)

        requireView().findViewById<TextView>(R.id.header_subtitle_double_text).text =
                getString(R.string.txt_lets_start)

        requireView().findViewById<Button>(R.id.btn_create_assistant).setOnClickListener(
                InductionFormClickListener(this, 1))

        requireView().findViewById<AppCompatTextView>(R.id.btn_induction_assistant_cancel_assistant).setOnClickListener(
                InductionFormClickListener(this, 2))

        // Observers are bound to the view lifecycle, so each newly created view subscribes afresh.
        viewModel.form.observe(viewLifecycleOwner, formObserver)
        viewModel.loading.observe(viewLifecycleOwner, loadingObserver)
        viewModel.completed.observe(viewLifecycleOwner, completedObserver)
        viewModel.taskList.observe(viewLifecycleOwner, taskListObserver)

        val onboardingPreference = viewModel.onboardingPreference
        // Writes false under the onboarding preference key, using apply, every time the view is
        // created.
        onboardingPreference.preferences.edit().putBoolean(onboardingPreference.key, false).apply()
        // The load runs in the view model's scope rather than the view's, and its results reach
        // the screen through the observers registered above.
        viewModel.viewModelScope.launch {
            viewModel.loadInductionTasks()
        }
        activity?.registerReceiver(viewModel.receiver.value, ReceiverFilters.filter)
    }
}
