package app.dialog

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import app.booking.listener.BookingItemListener
import app.diet.intake.IntakeMenuAdapter
import app.diet.intake.IntakeViewHolder
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.booking.Schedule

/**
 * A tap that its row's owner hands on by what it passes: the cancel button of a reserved class in
 * my reservations (listener, schedule), an intake row that expands or collapses (holder, adapter),
 * or an option of SingleSelectorFragment (its radio button, the option listener).
 */
class SingleSelectorClickListener(
    private val first: Any,
    private val second: Any,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (first) {
            is BookingItemListener -> first.onCancelClick(second as Schedule)
            is RadioButton -> {
                first.isChecked = true
                (second as SingleSelectorFragment.OptionSelectedListener).onOptionSelected(position)
            }
            is IntakeViewHolder -> {
                val adapter = second as IntakeMenuAdapter
                val idIntake = adapter.intakeList[position].idIntake
                if (adapter.idIntakesSelected.remove(idIntake)) {
                    first.itemView.findViewById<LinearLayout>(R.id.ly_item_intake_content).visibility = View.GONE
                } else {
                    adapter.idIntakesSelected.add(idIntake)
                }
                adapter.notifyItemChanged(position)
            }
        }
    }
}
