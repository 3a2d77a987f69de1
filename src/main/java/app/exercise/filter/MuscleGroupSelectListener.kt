/*
 * Handles a pick in the muscle group sheet. The position indexes the holder's sortedExercises, so
 * the sheet must list groups in that order. The group's id and label are stored in the shared
 * filterControl and shown in the label view. The listener is then called, and the sheet closes.
 */
package app.exercise.filter

import android.widget.TextView
import actions.ExerciseFilterListener
import app.dialog.SingleSelectorFragment

class MuscleGroupSelectListener(
    private val owner: FilterExerciseViewHolder,
    private val subFilterView: TextView,
    private val actions: ExerciseFilterListener,
    private val bottomSheet: SingleSelectorFragment
) : SingleSelectorFragment.OptionSelectedListener {
    override fun onOptionSelected(optionSelected: Int) {
        val group = owner.sortedExercises[optionSelected]
        owner.filterControl.subFilterId = group.subFilterId
        owner.filterControl.txtSubFilter = owner.itemView.context.getString(group.labelRes)

        subFilterView.text = owner.filterControl.txtSubFilter

        actions.onFilterSelected(
            owner.filterControl.filterType,
            group.subFilterId,
            owner.searchEditText.text.toString()
        )
        bottomSheet.dismiss()
    }
}
