/*
 * Lists intakes as cards, each with a title from the intake type, calories, name, note link,
 * validation switch and status icon. Rows whose idIntake is in idIntakesSelected also show
 * nutritional details built by IntakeViewHolder. Each bind fully resets the recycled card: it
 * hides the sync bar, removes the old switch listener before setting the checked state, and shows
 * or hides the details. Taps go to NoteClickListener, ValidationChangeListener and
 * SingleSelectorClickListener. updateMenuDiet swaps in a returned intake and redraws only that
 * row.
 */
package app.diet.intake

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.dialog.SingleSelectorClickListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.diet.DietIntakeType
import com.zalnerix.common.entities.api.diet.Intake

/**
 * isChecked turns on the validation switch and also marks rows as editable. idIntakesSelected
 * holds the idIntake values of the expanded rows.
 */
class IntakeMenuAdapter(
    var intakeList: ArrayList<Intake>,
    private val isChecked: Boolean,
    private val listener: IntakeMenuListener,
    val idIntakesSelected: ArrayList<Int>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.component_intake_menu_diet, parent, false)
        return IntakeViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only IntakeViewHolder is ever created by this adapter, so the cast always holds.
        holder as IntakeViewHolder
        val actualIntake = intakeList[position]
        val context = holder.itemView.context
        val titleText = DietIntakeType.getResStringWithIntakeType(context, actualIntake.idIntake)
        holder.itemView.findViewById<TextView>(R.id.tv_component_menu_diet_title).text = titleText
        val noteTV = holder.itemView.findViewById<TextView>(R.id.tv_note)
        if (actualIntake.observation.isNullOrEmpty()) {
            // INVISIBLE rather than GONE keeps the note's space, so the card layout stays the same
            // with or without a note.
            noteTV.visibility = View.INVISIBLE
        } else {
            noteTV.visibility = View.VISIBLE
            noteTV.isEnabled = true
        }
        noteTV.setOnClickListener(
            NoteClickListener(actualIntake, listener, holder, titleText)
        )
        holder.itemView.findViewById<TextView>(R.id.tv_item_intake_kcal).text =
            context.getString(R.string.txt_count_kcal, actualIntake.kcals)
        holder.itemView.findViewById<TextView>(R.id.tv_item_intake_name).text =
            actualIntake.name

        val pbSyncIntake = holder.itemView.findViewById<ProgressBar>(R.id.pb_sync)
        // Reset to hidden on every bind, since the recycled card may have shown it; the same bar
        // is passed on to ValidationChangeListener.
        pbSyncIntake.visibility = View.GONE
        val switchValidation = holder.itemView.findViewById<SwitchCompat>(R.id.switch_intake_menu_diet_validate)
        val statusIcon = holder.itemView.findViewById<ImageView>(R.id.iv_item_intake_status)
        // Removing the listener first stops the programmatic isChecked change below from firing a
        // validation callback.
        switchValidation.setOnCheckedChangeListener(null)
        switchValidation.isChecked = actualIntake.isValidated

        if (actualIntake.isValidated) {
            statusIcon.run {
                setImageResource(R.drawable.ic_check_circle)
                drawable.setTint(ContextCompat.getColor(context, R.color.status_green))
            }
        } else {
            // Cleared for intakes that are not validated, so a recycled card does not keep the
            // check icon.
            statusIcon.run { setImageDrawable(null) }
        }

        // When not editable, the switch's visibility is left untouched and it gets no listener, so
        // it only shows the state.
        if (isChecked) {
            switchValidation.visibility = View.VISIBLE
            switchValidation.setOnCheckedChangeListener(
                ValidationChangeListener(pbSyncIntake, listener, position)
            )
        }

        // Expanded rows rebuild their details on every bind, and the rotate animation starts with
        // zero duration, so no turning motion is seen.
        if (idIntakesSelected.contains(actualIntake.idIntake)) {
            val contentLayout = holder.itemView.findViewById<LinearLayout>(R.id.ly_item_intake_content)
            holder.bindNutritionalValues(contentLayout, actualIntake, isChecked, listener)
            val arrow = holder.itemView.findViewById<ImageView>(R.id.iv_item_intake_arrow)
            val animation = AnimationUtils.loadAnimation(arrow.context, R.anim.anim_rotate_right)
            animation.duration = 0
            arrow.startAnimation(animation)
            contentLayout.visibility = View.VISIBLE
        } else {
            // A recycled row may come from an expanded intake: its content and turned arrow go.
            holder.itemView.findViewById<LinearLayout>(R.id.ly_item_intake_content).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.iv_item_intake_arrow).clearAnimation()
        }

        holder.itemView.setOnClickListener(
            SingleSelectorClickListener(holder, this, position)
        )
    }

    override fun getItemCount() = intakeList.size

    /** Shows an intake as the server gave it back (validated or not). */
    fun updateMenuDiet(intakePosition: Int, menuUpdated: Intake, idIntakesSelected: ArrayList<Int>) {
        // Replaces the list entry in place and rebinds only that position, so the switch and icon
        // follow menuUpdated.isValidated.
        intakeList[intakePosition] = menuUpdated
        notifyItemChanged(intakePosition)
    }
}
