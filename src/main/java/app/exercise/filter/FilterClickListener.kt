/*
 * Routes a tap on the filter header by kind. Kind 0 goes back through the delegate, and kinds 1 to
 * 4 set a filter type on the holder's filterControl. Any other kind opens a single-choice sheet of
 * sub filters. The holder keeps all the state; this listener only reads and writes its fields and
 * calls its methods.
 */
package app.exercise.filter

import android.view.View
import app.dialog.SingleSelectorFragment
import com.proyecto.cmasclub.tgcustom.R
import sport.ActivitySportHelper

/** The filter header's taps: 0 back, 1 to 4 the types (strength, cardio, mobility, activity), 5 the sub filter. */
class FilterClickListener(private val holder: FilterExerciseViewHolder, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> holder.delegate.onBackClicked()
            in 1..4 -> {
                // Maps kind to a filter type by index kind - 1: kind 2 reads index 1 and gives
                // type 6, and kind 4 gives type 0, which the sub filter branch below treats as
                // activities.
                val type = intArrayOf(5, 6, 7, 0)[kind - 1]
                // The order is clear, set the type, relabel from the current subFilterId, then
                // apply the type through the delegate.
                holder.clearFilters()
                holder.filterControl.filterType = type
                holder.updateSubFilterText(type, holder.subFilterLabel, holder.filterControl.subFilterId)
                holder.selectFilterType(type, holder.delegate, true)
            }
            else -> {
                // With no fragment manager the sheet can't be shown, so the tap is ignored.
                val fm = holder.fragmentManager ?: return
                val sheet = SingleSelectorFragment()
                val context = holder.itemView.context
                sheet.title = context.getString(R.string.btn_txt_filter_by)
                // Type 0 offers sport names from ActivitySportHelper. Any other type offers the
                // labels of the holder's sortedExercises, and each case gets its own select
                // listener.
                if (holder.filterControl.filterType == 0) {
                    sheet.options = ArrayList(ActivitySportHelper.sportCodes().map { context.getString(ActivitySportHelper.labelRes(it)) })
                    sheet.listener = ActivitySelectListener(holder, sheet, holder.subFilterLabel, holder.delegate)
                } else {
                    sheet.options = ArrayList(holder.sortedExercises.map { context.getString(it.labelRes) })
                    sheet.listener = MuscleGroupSelectListener(holder, holder.subFilterLabel, holder.delegate, sheet)
                }
                sheet.show(fm, "SUB_FILTER_SELECTOR")
            }
        }
    }
}
