package app.diet.intake

import android.view.View
import android.widget.CompoundButton
import android.widget.ProgressBar
import com.zalnerix.common.entities.api.diet.Intake

/** The validation switch of an intake: shows its progress and hands the change on. */
class ValidationChangeListener(
    private val progressBar: ProgressBar,
    private val listener: IntakeMenuListener,
    private val position: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        progressBar.visibility = View.VISIBLE
        listener.onValidationChanged(position, isChecked, progressBar)
    }
}

/** An intake's note: asks for it by the row's position. */
class NoteClickListener(
    private val intake: Intake,
    private val listener: IntakeMenuListener,
    private val holder: IntakeViewHolder,
    private val title: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        listener.showInfo(title, intake.observation)
        listener.onNoteClicked(holder.bindingAdapterPosition)
    }
}

/** "Choose another dish": hands on the intake's id and dish to pick an alternative for. */
class ChooseOtherClickListener(
    private val listener: IntakeMenuListener,
    private val holder: IntakeViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intake = (holder.bindingAdapter as IntakeMenuAdapter).intakeList[holder.bindingAdapterPosition]
        listener.onIntakeSelected(intake.idMenuIntake.toString(), intake.name)
    }
}
