package app.dialog

import android.view.View
import app.booking.listener.BookingItemListener
import com.zalnerix.common.entities.api.booking.Schedule

/** The cancel button of a reserved class in my reservations. */
class SingleSelectorClickListener(
    private val listener: BookingItemListener,
    private val schedule: Schedule,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.onCancelClick(schedule)
import android.widget.LinearLayout
import app.diet.intake.IntakeMenuAdapter
import app.diet.intake.IntakeViewHolder
import com.proyecto.cmasclub.tgcustom.R

/** A tap on an intake row: expands it, or collapses it when it is open. */
    private val holder: IntakeViewHolder,
    private val adapter: IntakeMenuAdapter,
        val idIntake = adapter.intakeList[position].idIntake
        if (adapter._idIntakesSelected.remove(idIntake)) {
            holder.itemView.findViewById<LinearLayout>(R.id.ly_item_intake_content).visibility = View.GONE
        } else {
            adapter._idIntakesSelected.add(idIntake)
        }
        adapter.notifyItemChanged(position)
    }
}
