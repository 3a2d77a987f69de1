/*
 * Lists induction tasks and routes the user to the instructions, thanks or discard flows. Tasks
 * either come straight from the navigation arguments, where they are shown at once with a fade-in,
 * or are loaded by a coroutine on the view model, whose observed taskList then rebuilds the
 * adapter. An observed taskCount of zero sends the user to the thanks screen automatically. Both
 * observers are registered in onViewCreated against the view lifecycle and removed in
 * onDestroyView. navController must be assigned before either observer fires, because both
 * handlers use it.
 */
package com.zalnerix.bravevan.ui.fragments

import induction.coroutines.BraveVanListViewModel
import induction.coroutines.LoadInductionTasksCoroutine
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.onboarding.OnBoardingTask
import com.zalnerix.common.entities.api.onboarding.OnBoardingTaskList
import app.recycler.MixedListAdapter
import app.induction.navigation.BraveVanNavigator
import kotlinx.android.synthetic.main.fragment_induction_assistant_list.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import zd.BraveVanListArgs

/** [A simple [Fragment] subclass.] */
class BraveVanListFragment : Fragment() {
    private val viewModel by viewModel<BraveVanListViewModel>()
    private val navArgs by navArgs<BraveVanListArgs>()
    private lateinit var navController: NavController

    /**
     * The observers are kept as fields so that the same instances can be removed in onDestroyView.
     */
    private val taskListObserver = Observer<OnBoardingTaskList>(this::onRequestTaskListState)

    private fun onRequestTaskListState(onBoardingTaskList: OnBoardingTaskList) {
        bindTasks(onBoardingTaskList.toTypedArray())
    }

    private val countObserver = Observer<Int>(this::onTaskCountState)

    /**
     * Only an exact count of 0 navigates, while null or positive counts leave the list in place.
     * The observer is registered again for each new view, so a count that is already 0 can trigger
     * this navigation again when the view is recreated.
     */
    private fun onTaskCountState(taskCount: Int?) {
        if (taskCount != null && taskCount == 0) {
            navController.navigate(
                BraveVanListDirections.actionToThanks(
                    logo = viewModel.getLogo(),
                    primaryColor = viewModel.getPrimaryColor(),
                    captureInfo = viewModel.getCapturesInfo()
                )
            )
        }
    }

    /**
     * Each call replaces the whole adapter instead of updating it. The adapter gets a navigator
     * built on this fragment's controller and the date held in currentDate at bind time.
     */
    private fun bindTasks(tasks: Array<OnBoardingTask>) {
        rv_induction_assistant.adapter =
            MixedListAdapter(tasks, BraveVanNavigator(navController), viewModel.currentDate.value.date)
    }

    /**
     * Logged once per fragment instance, not once per view recreation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAnalytics.getInstance(requireContext()).logEvent(
            "View_InductionTaskList",
            null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_induction_assistant_list, container, false)

    /**
     * Detaches both observers before the view they update is destroyed.
     */
    override fun onDestroyView() {
        with(viewModel) {
            taskList.removeObserver(taskListObserver)
            taskCount.removeObserver(countObserver)
        }
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This assignment must happen before the observers are registered below, because
        // onTaskCountState and bindTasks both use navController.
        navController = view.findNavController()

        with(rv_induction_assistant) {
            layoutManager = LinearLayoutManager(
                this@BraveVanListFragment.context,
                RecyclerView.VERTICAL,
                false
            )
            setHasFixedSize(true)
        }

        // The header's left action opens the instructions, passing the logo and primary color from
        // the view model.
        with(header_assistant_induction_assistant_list) {
            setOnClickLeftListener {
                navController.navigate(
                    BraveVanListDirections.actionToInstructions(
                        logo = viewModel.getLogo(),
                        primaryColor = viewModel.getPrimaryColor()
                    )
                )
            }
        }

        btn_induction_assistant_come_back_later.setOnClickListener {
            navController.navigate(
                BraveVanListDirections.actionToThanks(
                    logo = viewModel.getLogo(),
                    primaryColor = viewModel.getPrimaryColor(),
                    captureInfo = viewModel.getCapturesInfo()
                )
            )
        }

        btn_induction_assistant_cancel_assistant.setOnClickListener {
            viewModel.showDiscardDialog(this)
        }

        with(viewModel) {
            taskList.observe(viewLifecycleOwner, taskListObserver)
            taskCount.observe(viewLifecycleOwner, countObserver)
        }

        // A non-empty task array from the arguments skips loading: it is bound at once, the
        // spinner is hidden and the content fades in. A null or empty array starts the load
        // coroutine instead, and the taskList observer binds its result.
        if (!navArgs.tasks.isNullOrEmpty()) {
            bindTasks(navArgs.tasks!!)

            progressBar_loading.visibility = View.GONE
            layout_content.run {
                startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.anim_fade_in
                    )
                )
                visibility = View.VISIBLE
            }
        } else {
            viewModel.viewModelScope.launch { LoadInductionTasksCoroutine(viewModel)() }
        }
    }
}
