/*
 * Callbacks from intake cards: choosing an intake, validation changes with their progress bar,
 * note taps and info messages.
 */
package app.diet.intake

import android.widget.ProgressBar

interface IntakeMenuListener {
    fun onIntakeSelected(idMenuIntake: String, intakeName: String)
    fun onValidationChanged(position: Int, isValidated: Boolean, progressBar: ProgressBar)
    fun onNoteClicked(position: Int)
    fun showInfo(title: String, message: String?)
}
