/*
 * Fills one exercise's screen from its navigation arguments: title, name, description, a player
 * with the preview image and any video, and a list of series. The series first come from the
 * arguments and are replaced whenever the view model's executions emit. The validate buttons hide
 * at once when hideValidate is set, or later when validated emits true. The player is paused on
 * pause and released with the view.
 */
package com.zalnerix.training.trainingsession.fragment.workoutdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.listeners.DispatchingClickListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.workout.Execution
import com.zalnerix.common.ui.ToolbarComponent
import com.zalnerix.training.components.PlayerExerciseComponent
import loading.CenterViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import training.addreplace.WorkoutDetailsViewModel
import workout.details.ToHistoricalSessionsDirections
import workout.details.WorkoutDetailsFragmentArgs

/**
 * One exercise of a session: its video, description and series. The validate and cancel buttons
 * hide when the exercise is not to be validated.
 */
class WorkoutDetailsFragment : Fragment() {

    val args by navArgs<WorkoutDetailsFragmentArgs>()

    val viewModel: WorkoutDetailsViewModel by viewModel()

    @JvmField
    var centerViewModel: CenterViewModel? = null

    /** The series shown, one line each. */
    var detailsView: ArrayAdapter<String>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_workout_details, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val exercise = args.exercise
        view.findViewById<ToolbarComponent>(R.id.toolbar_component).apply {
            setTitle(args.title)
            findViewById<View>(R.id.iv_back).setOnClickListener { activity?.onBackPressed() }
            // The right icon opens the exercise's history.
            setVisibilityIcons(View.GONE, View.VISIBLE)
            findViewById<View>(R.id.iv_right_toolbar).setOnClickListener {
                val action = ToHistoricalSessionsDirections(exercise, args.executions, args.isEditable, args.hideEditComponents)
                val navController = findNavController()
                // Navigates only if the current destination has this action, so a tap when the
                // action is unavailable does nothing instead of throwing.
                if (navController.currentDestination?.getAction(action.actionId) != null) navController.navigate(action)
            }
        }
        view.findViewById<TextView>(R.id.tv_exercise_details_title).text = exercise.name
        view.findViewById<TextView>(R.id.tv_description).text = exercise.description
        view.findViewById<PlayerExerciseComponent>(R.id.player_component).apply {
            loadPreviewImage(exercise.urlImage, exercise.idExercise.toString())
            // An exercise without a video keeps its preview image and has nothing to play.
            if (exercise.urlExternalVideo != null || exercise.urlVideo != null) playVideo(exercise.urlExternalVideo, exercise.urlVideo)
        }
        // Kept in a field so that showSeries refills this same adapter on each emission.
        detailsView = ArrayAdapter<String>(requireContext(), android.R.layout.simple_list_item_1).also {
            view.findViewById<ListView>(R.id.list_series).adapter = it
        }
        // Shown at once from the arguments, before the view model emits anything.
        showSeries(args.executions.toList())
        // Hidden from the start when the screen opens for an exercise already done.
        if (args.hideValidate) view.findViewById<View>(R.id.layout_validate_buttons).visibility = View.GONE
        viewModel.executions.observe(viewLifecycleOwner) { showSeries(it) }
        // Validate and cancel share one listener, which tells them apart by the button's id.
        val buttons = DispatchingClickListener(this)
        view.findViewById<View>(R.id.btn_completed).setOnClickListener(buttons)
        view.findViewById<View>(R.id.btn_canceled).setOnClickListener(buttons)
        viewModel.validated.observe(viewLifecycleOwner) {
            if (it) view.findViewById<View>(R.id.layout_validate_buttons).visibility = View.GONE
        }
    }

    private fun showSeries(executions: List<Execution>) {
        detailsView?.clear()
        // Each series becomes one line made of the parts it has, joined by " · ". For example, a
        // series with only repetitions and weight gives three parts: its number, the repetitions
        // and the weight. clear and addAll notify the list, so it redraws.
        detailsView?.addAll(executions.map { serie ->
            listOfNotNull(
                getString(R.string.txt_serie_number, serie.numberSerie),
                serie.numberRepetition?.let { getString(R.string.txt_serie_repetitions, it) },
                serie.weightKg?.let { getString(R.string.txt_serie_weight, it) },
                serie.timeDuration?.let { getString(R.string.txt_serie_duration, it) },
                serie.distance?.let { getString(R.string.txt_serie_distance, it) },
                serie.timeRestSeconds?.let { getString(R.string.txt_serie_rest, it) }
            ).joinToString(" · ")
        })
    }

    override fun onPause() {
        // Playback is paused without releasing the player, because the view still exists.
        view?.findViewById<PlayerExerciseComponent>(R.id.player_component)?.player?.playWhenReady = false
        super.onPause()
    }

    override fun onDestroyView() {
        // Released before super tears the view down, while the player can still be found.
        view?.findViewById<PlayerExerciseComponent>(R.id.player_component)?.player?.release()
        super.onDestroyView()
    }
}
