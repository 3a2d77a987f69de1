/*
 * Handles a pick in the activity sheet. The position selects a sport code, and that code's
 * sub-filter id and label are stored in the holder's shared filterControl and shown in the label
 * view. The listener is then told to filter with the current search text, and the sheet closes.
 */
package app.exercise.filter

import android.widget.TextView
import actions.ExerciseFilterListener
import app.dialog.SingleSelectorFragment
import sport.ActivitySportHelper

class ActivitySelectListener(
    private val owner: FilterExerciseViewHolder,
    private val bottomSheet: SingleSelectorFragment,
    private val subFilterView: TextView,
    private val actions: ExerciseFilterListener
) : SingleSelectorFragment.OptionSelectedListener {
    override fun onOptionSelected(optionSelected: Int) {
        // The position must be a valid index into sportCodes(), so the sheet has to list its
        // options in that order.
        val sportCode = ActivitySportHelper.sportCodes()[optionSelected]
        owner.filterControl.subFilterId = ActivitySportHelper.subFilterId(sportCode)
        owner.filterControl.txtSubFilter =
            bottomSheet.getString(ActivitySportHelper.labelRes(sportCode))

        subFilterView.text = owner.filterControl.txtSubFilter

        actions.onFilterSelected(
            owner.filterControl.filterType,
            ActivitySportHelper.subFilterId(sportCode),
            owner.searchEditText.text.toString()
        )
        bottomSheet.dismiss()
    }
}
