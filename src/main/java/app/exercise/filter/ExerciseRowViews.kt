package app.exercise.filter

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import actions.WorkoutActions
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.training.Exercise

/** The "add" row at the end of an exercise list. */
class AddNewElementViewHolder(view: View) : RecyclerView.ViewHolder(view)

/**
 * A single exercise of a session: its name and series, and its options card (hidden while
 * editing). regionalConfig gives the weight unit.
 */
open class UnitExerciseViewHolder(
    view: View,
    private val regionalConfig: RegionalConfigurationDataSettings?,
    private val isEditing: Boolean
) : RecyclerView.ViewHolder(view) {

    val optionsView: View = view.findViewById(R.id.ly_exercise_options)

    open fun bind(exercise: Exercise, actions: WorkoutActions) {
        itemView.findViewById<TextView>(R.id.tv_exercise_name).text = exercise.name
        val executions = exercise.executions.orEmpty()
        itemView.findViewById<TextView>(R.id.tv_exercise_state).text = executions.firstOrNull()?.weightKg?.let {
            itemView.context.getString(R.string.txt_series_weight, executions.size, it, regionalConfig?.kilogramsText ?: "kg")
        } ?: itemView.context.getString(R.string.txt_series_count, executions.size)
        optionsView.isVisible = !isEditing
    }
}

/** An exercise inside a circuit: the circuit's bar, labelled on the circuit's first exercise. */
class CircuitExerciseViewHolder(
    view: View,
    regionalConfig: RegionalConfigurationDataSettings?,
    isEditing: Boolean
) : UnitExerciseViewHolder(view, regionalConfig, isEditing) {

    /** Where an exercise stands in its circuit's run of exercises. */
    enum class CircuitPosition { INIT, NORMAL, END }

    fun bind(exercise: Exercise, actions: WorkoutActions, position: CircuitPosition) {
        bind(exercise, actions)
        itemView.findViewById<TextView>(R.id.tv_circuit_label).isVisible = position == CircuitPosition.INIT
    }
}
