/*
 * Fragment that loads self-training content through DetailsViewModel and shows two of its boolean
 * states in the view: statusOne drives the loading overlay and statusTwo drives the assign-routine
 * button. Observers are registered against the view lifecycle in onViewCreated and removed again
 * in onDestroyView. As a serie save listener, it passes back presses to the activity and shows a
 * dialog when an unassigned item cannot be edited. Any presenter's dialog callback is notified
 * when the screen pauses or its view is destroyed.
 */
package com.zalnerix.training.selftraining.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.series.EditSerie
import app.dialog.ConfirmationDialogFragment
import app.dialog.SimpleDialogData
import kotlinx.android.synthetic.main.fragment_self_training_content_list.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import presenter.SerieEditPresenter
import selftraining.SelfTrainingArgs
import serie.SerieSaveListener
import viewmodel.DetailsViewModel

class SelfTrainingExerciseDetailsFragment : Fragment(), SerieSaveListener {

    var presenter: SerieEditPresenter? = null

    private lateinit var navController: NavController

    val viewModel: DetailsViewModel by viewModel()

    val args by navArgs<SelfTrainingArgs>()

    /**
     * The observers are kept as fields so that onDestroyView can remove the exact instances
     * registered in subscribeObservers.
     */
    private val loadingObserver = Observer<Boolean> {
        frame_loading.isVisible = it
    }

    private val assignButtonObserver = Observer<Boolean> {
        btn_assign_routine.isVisible = it
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_self_training_content_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)

        recycler_self_training_content.setHasFixedSize(true)
        recycler_self_training_content.layoutManager = LinearLayoutManager(requireContext())

        subscribeObservers()

        btn_assign_routine.setOnClickListener { viewModel.assignRoutine() }
        // The overlay starts hidden. If statusOne already holds a value, LiveData delivers it once
        // the view lifecycle starts, and that value overrides this setting.
        frame_loading.visibility = View.GONE

        // Content is requested with the navigation arguments inside a coroutine on the main
        // dispatcher, so onViewCreated returns without waiting for the load.
        CoroutineScope(Dispatchers.Main).launch {
            viewModel.loadContent(args)
        }

        val recycler = recycler_self_training_content
        // The list fades in and is made visible straight away, independent of the loading state.
        recycler.startAnimation(AnimationUtils.loadAnimation(recycler.context, R.anim.anim_fade_in))
        recycler.visibility = View.VISIBLE
    }

    override fun onPause() {
        super.onPause()
        // Nothing happens when no presenter or dialog callback is set.
        presenter?.dialogCallback?.onPaused()
    }

    override fun onDestroyView() {
        viewModel.statusOne.removeObserver(loadingObserver)
        viewModel.statusTwo.removeObserver(assignButtonObserver)
        // Called before super.onDestroyView, while the view and observers are still being torn
        // down, so any pending presenter dialog is cancelled together with the view.
        presenter?.dialogCallback?.onCancelled()
        super.onDestroyView()
    }

    private fun subscribeObservers() {
        viewModel.statusTwo.observe(viewLifecycleOwner, assignButtonObserver)
        viewModel.statusOne.observe(viewLifecycleOwner, loadingObserver)
    }

    override fun onBackClicked() {
        activity?.onBackPressed()
    }

    /**
     * Saving a serie needs no reaction on this screen.
     */
    override fun onSerieSaved(editSerie: EditSerie) {
    }

    override fun onNotEditablePressed() {
        val data = SimpleDialogData(
            getString(R.string.txt_cannot_edit_unassigned),
            true,
            getString(R.string.txt_ok)
        )
        // The tag lets the parent fragment manager identify this dialog among its fragments.
        ConfirmationDialogFragment().also {
            it.config = data
        }.show(parentFragmentManager, "NOT_EDITABLE_PRESSED_DIALOG")
    }
}
