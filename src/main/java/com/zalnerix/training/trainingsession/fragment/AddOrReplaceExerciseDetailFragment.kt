/*
 * Displays one exercise taken from the navigation arguments: its preview image and video, title,
 * description and, unless the objective type hides it, a muscle-group icon made of two stacked
 * drawables. The view model's resultState gets two observers in onViewCreated. One of them pauses
 * the video when the result is false, and DispatchObserver handles the outcome for the screen. The
 * player is paused in onPause and stopped in onDestroyView, so playback does not carry on after
 * the view is gone.
 */
package com.zalnerix.training.trainingsession.fragment

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.observers.DispatchObserver
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.android.synthetic.main.fragment_add_or_replace_exercise_detail.*
import navargs.AddOrReplaceExerciseDetailFragmentArgs
import navargs.MuscleGroupIcons
import org.koin.androidx.viewmodel.ext.android.viewModel
import training.addreplace.AddOrReplaceExerciseDetailViewModel

/**
 * Shows one exercise picked to add or replace, and adds it to the session or swaps it in when
 * the button is pressed.
 */
class AddOrReplaceExerciseDetailFragment : Fragment() {

    companion object {
        /**
         * Compared with args.action: this value chooses the add call and the add label, and any
         * other value takes the replace path.
         */
        const val ACTION_ADD: Int = 0
    }

    private val viewModel by viewModel<AddOrReplaceExerciseDetailViewModel>()
    private val args: AddOrReplaceExerciseDetailFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_add_or_replace_exercise_detail, container, false)

    /**
     * playingObserver uses player_component, so it is detached here while the view still exists,
     * before the player is stopped.
     */
    override fun onDestroyView() {
        viewModel.resultState.removeObserver(playingObserver)
        player_component.player.stop(false)
        super.onDestroyView()
    }

    /**
     * Only clears play-when-ready, so the player keeps its state; the full stop happens in
     * onDestroyView.
     */
    override fun onPause() {
        player_component.player.setPlayWhenReady(false)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both video URLs are passed on, and how playVideo chooses between them is left to the
        // component.
        player_component.loadPreviewImage(args.newExercise.image.url, null)
        player_component.playVideo(args.newExercise.urlVideoCustom, args.newExercise.urlVideo)
        // A null description falls back to the generic no-description string.
        tv_exercise_details_title.text = args.newExercise.title
        tv_description.text = args.newExercise.description
            ?: getString(R.string.txt_not_description_exercise)

        // Objective type 6 has no muscle group to show
        if (args.newExercise.idTypeObjetive == 6) {
            ly_group_mucle.visibility = View.GONE
        } else {
            tv_group_muscle_title.text = args.newExercise.groupMuscleSet
            tv_group_muscle.text = args.newExercise.groupMuscle

            // LayerDrawable draws its layers in array order, so iconBack (the group's own icon) is
            // painted over iconFront (img_todos).
            val iconFront =
                ContextCompat.getDrawable(requireContext(), R.drawable.img_todos)
            // A group id with no entry in themeGroupMuscleDrawables falls back to img_todos, so
            // both layers then show the same image.
            val iconBack =
                ContextCompat.getDrawable(
                    requireContext(),
                    MuscleGroupIcons.themeGroupMuscleDrawables[args.newExercise.idGroupMuscle] ?: R.drawable.img_todos
                )
            val layers = arrayOf(iconFront, iconBack)

            iv_group_muscle.setImageDrawable(LayerDrawable(layers))
            ly_group_mucle.visibility = View.VISIBLE
        }

        // This observer only reacts to failure by pausing the video; DispatchObserver, registered
        // below, handles the outcome itself.
        viewModel.resultState.observe(viewLifecycleOwner, playingObserver)

        toolbar_component
            .findViewById<View>(R.id.iv_back).setOnClickListener {

                findNavController().popBackStack()
            }
        btn_add_or_replace.text =
            if (args.action == ACTION_ADD)
                getString(R.string.txt_btn_add)
            else
                getString(R.string.btn_txt_replace)

        // Adds the exercise to the session, or swaps the exercise being replaced for it; the
        // outcome reaches DispatchObserver, which closes the activity or offers to try again.
        btn_add_or_replace.setOnClickListener {
            frame_loading.visibility = View.VISIBLE
            // The add path sends the workout header, exercise id, week and day. The replace path
            // calls the view model only when basicData.exercise is non-null.
            if (args.action == ACTION_ADD) viewModel.addExercise(
                args.basicData.idWorkoutHeader, args.newExercise.id, args.basicData.numberWeek, args.basicData.numberDay
            ) else args.basicData.exercise?.let { viewModel.replaceExercise(it, args.newExercise.id) }
        }
        viewModel.resultState.observe(viewLifecycleOwner, DispatchObserver(this))
    }

    /**
     * Declared after onViewCreated but initialised with the instance, so it already exists when it
     * is registered there. A false result clears play-when-ready, and a true one leaves the video
     * playing.
     */
    private val playingObserver = Observer<Boolean> { succeeded ->
        if (!succeeded) {
            player_component.player.playWhenReady = false
        }
    }
}
