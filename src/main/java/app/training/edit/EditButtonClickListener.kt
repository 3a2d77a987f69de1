/*
 * Drives the edit button of one parameter row as a two-step toggle. When the row's EditText is
 * disabled, a click either opens a picker dialog (date, hour, duration, load) or switches the
 * field into inline editing. Each picker's listener writes the chosen value back through
 * SerieParamsEditor. When the field is enabled, a click checks the typed text against per-type
 * limits. On failure it shows an error and attaches a LimitErrorWatcher. Otherwise it parses the
 * text into editor.serie, re-renders it and calls notifySaved.
 */
package app.training.edit

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.dialog.TimeDurationPickerDialog
import app.dialog.TimePickerConfigData
import app.dialog.load.LoadDialogFragment
import app.format.roundedValueForString
import app.format.toLocalized
import app.format.toStringTg
import app.regional.isMetric
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.utils.DateUtils
import com.zalnerix.training.components.ExerciseMetric
import java.util.Calendar
import kotlin.math.roundToInt

class EditButtonClickListener(
    private val editText: EditText,
    private val editor: SerieParamsEditor,
    private val bottomSeparator: View,
    private val context: Context,
    private val errorText: TextView,
    private val editButton: ImageView,
    private val contentView: ConstraintLayout,
    private val itemView: View,
    private val parentView: View,
) : View.OnClickListener {

    /**
     * The enabled state of editText acts as the mode flag. Enabled means the user is typing and
     * this click saves, and disabled means this click starts editing.
     */
    override fun onClick(v: View) {
        if (editText.isEnabled) {
            val hasLimitError = when (editor.type) {
                ExerciseMetric.REPETITIONS -> {
                    // Repetitions are stored as text, so the limit is on character count. The
                    // error message below passes the same 50.
                    val maxLength = 50
                    editText.text.toString().length > maxLength
                }

                ExerciseMetric.WEIGHT -> {
                    // At most 7 integer digits and 9 digits in total, counted in plain notation
                    val splitList = editor.parseNumber(editText.text.toString()).toBigDecimal().toPlainString().split(".")
                    // For example, 12345678.5 fails on eight integer digits, and 1234567.123 fails
                    // on 7 + 3 = 10 digits in total. If the plain string has no fractional piece,
                    // indexing it throws and only the integer rule applies.
                    try {
                        splitList[0].length > 7 || (splitList[0].length + splitList[1].length > 9)
                    } catch (e: IndexOutOfBoundsException) {
                        splitList[0].length > 7
                    }
                }

                ExerciseMetric.DISTANCE -> {
                    val maxDistance = 32_000
                    // The check runs on the converted value. For non-metric configs, 20 entered
                    // becomes about 32187 after rounding and exceeds 32000, while metric input is
                    // compared as typed.
                    editor.convertDistance(editor.parseNumber(editText.text.toString())).roundToInt() > maxDistance
                }

                else -> {
                    false
                }
            }
            // On a limit error nothing is stored and editText stays enabled, so the row remains in
            // edit mode.
            if (hasLimitError) {
                bottomSeparator.setBackgroundColor(ContextCompat.getColor(context, R.color.text_red))
                bottomSeparator.visibility = View.VISIBLE
                val errorString = when (editor.type) {
                    ExerciseMetric.REPETITIONS -> context.getString(R.string.txt_limit_repetitions, "50")
                    ExerciseMetric.WEIGHT -> context.getString(R.string.txt_limit_load_weight)
                    ExerciseMetric.DISTANCE -> context.getString(
                        R.string.txt_limit_distance,
                        if (!isMetric(editor.regionalConfig, "regionalConfig", "cm")) {
                            32000.0.toLocalized().roundedValueForString(2)
                        } else {
                            "32000"
                        }
                    )
                    else -> ""
                }
                errorText.text = errorString
                errorText.visibility = View.VISIBLE
                val watcher =
                    LimitErrorWatcher(errorText, bottomSeparator, context, editButton, editText)
                // Hiding the button blocks another save until the text changes. Because the
                // watcher restores the button and then removes itself, only one watcher is
                // attached at a time.
                editButton.visibility = View.INVISIBLE
                editText.addTextChangedListener(watcher)
                return
            }
            // Save path: restore the idle background and edit icon and hide the error widgets
            // before committing the value.
            contentView.setBackgroundResource(R.drawable.corner_all_rounded_background_gray_edit_parameters)
            editButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_edit))
            bottomSeparator.visibility = View.GONE
            errorText.visibility = View.GONE
            // DATE and HOUR are written by their picker listeners, so for them this branch skips
            // disabling the field and parsing its text.
            if (editor.type != ExerciseMetric.DATE && editor.type != ExerciseMetric.HOUR) {
                editText.isEnabled = false
                itemView.clearFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(parentView.windowToken, 0)
                // Text equal to the currently formatted value is not reparsed or rewritten, but
                // notifySaved below still runs.
                if (editText.text.toString() != editor.formatValue(editor.type, context)) {
                    when (editor.type) {
                        ExerciseMetric.REPETITIONS -> {
                            editor.serie.numberRepetition = editText.text.toString()
                            editText.setText(editor.serie.numberRepetition)
                        }

                        ExerciseMetric.LOAD -> {
                            // parseNumber drops non-numeric characters, so a typed "75%" stores
                            // 75.0.
                            editor.serie.load = editor.parseNumber(editText.text.toString())
                            editText.setText(
                                editText.context.getString(
                                    R.string.txt_percentage_label_android,
                                    editor.serie.load.roundedValueForString(2).toStringTg()
                                )
                            )
                        }

                        ExerciseMetric.WEIGHT -> {
                            editor.serie.weight = if (
                                !isMetric(
                                    editor.regionalConfig,
                                    "regionalConfig",
                                    "cm"
                                )
                            ) {
                                // Non-metric input is divided by 2.20462, the inverse of the
                                // multiplication in weightText, so 220.462 entered stores 100.0.
                                editor.parseNumber(editText.text.toString()) / 2.20462
                            } else {
                                editor.parseNumber(editText.text.toString())
                            }
                            editText.setText(editor.weightText())
                        }

                        ExerciseMetric.DISTANCE -> {
                            // Distance is stored as an integer, so the converted value is rounded.
                            // In a metric config, 1234.6 becomes 1235.
                            editor.serie.distance =
                                editor.convertDistance(editor.parseNumber(editText.text.toString()))
                                    .roundToInt()
                            editText.setText(editor.distanceText())
                        }

                        else -> {

                        }
                    }
                }
            }
            editor.notifySaved()
        } else {
            // Disabled field: start editing, either through a picker dialog or inline.
            when (editor.type) {
                ExerciseMetric.DATE -> {
                    val calendar = Calendar.getInstance()
                    // An empty datePerformed leaves the calendar at the current time, so the
                    // picker opens on now.
                    if (editor.serie.datePerformed.isNotEmpty()) {
                        // The stored date is trimmed, converted into timeZoneData's IANA zone and
                        // parsed back with the same pattern, so the picker starts from the date
                        // and time as seen in that zone.
                        calendar.time = DateUtils.parseDate(
                            DateUtils.convertZone(
                                DateUtils.trimDate(editor.serie.datePerformed),
                                "yyyy-MM-dd'T'HH:mm:ss",
                                editor.timeZoneData.timeZoneByIana
                            ),
                            "yyyy-MM-dd'T'HH:mm:ss"
                        )
                    }
                    val listener = DatePickerListener(editor, context, editText)
                    val year = calendar.get(Calendar.YEAR)
                    // Calendar.MONTH is zero-based, which is the form DatePickerDialog takes.
                    val month = calendar.get(Calendar.MONTH)
                    val day = calendar.get(Calendar.DAY_OF_MONTH)
                    val datePickerDialog = DatePickerDialog(
                        context,
                        R.style.StyleDatePicker,
                        listener,
                        year,
                        month,
                        day
                    )
                    datePickerDialog.show()
                }

                ExerciseMetric.HOUR -> {
                    val calendar = Calendar.getInstance()
                    if (editor.serie.datePerformed.isNotEmpty()) {
                        calendar.time = DateUtils.parseDate(
                            DateUtils.convertZone(
                                DateUtils.trimDate(editor.serie.datePerformed),
                                "yyyy-MM-dd'T'HH:mm:ss",
                                editor.timeZoneData.timeZoneByIana
                            ),
                            "yyyy-MM-dd'T'HH:mm:ss"
                        )
                    }
                    val listener = TimePickerListener(editor, context, editText)
                    val hour = calendar.get(Calendar.HOUR_OF_DAY)
                    val minute = calendar.get(Calendar.MINUTE)
                    val timePickerDialog =
                        TimePickerDialog(context, R.style.StyleDatePicker, listener, hour, minute, true)
                    timePickerDialog.show()
                }

                ExerciseMetric.EXECUTION_TIME,
                ExerciseMetric.REST_TIME,
                ExerciseMetric.DURATION -> {
                    // Without a FragmentManager the dialog cannot be shown, so the click does
                    // nothing.
                    val fragmentManager = editor.fragmentManager ?: return
                    val title = when (editor.type) {
                        ExerciseMetric.EXECUTION_TIME -> context.getString(R.string.txt_execution_time_title)
                        ExerciseMetric.REST_TIME -> context.getString(R.string.txt_rest_time_title)
                        ExerciseMetric.DURATION -> context.getString(R.string.txt_duration_title)
                        else -> ""
                    }
                    // Only REST_TIME starts from serie.rest. EXECUTION_TIME and DURATION start
                    // from serie.duration, mirroring how DurationPickerListener stores them.
                    val defaultTimeInSeconds = if (editor.type == ExerciseMetric.REST_TIME) {
                        editor.serie.rest
                    } else {
                        editor.serie.duration
                    }
                    val listener = DurationPickerListener(editor, context, editText)
                    // The picker is capped at 8 h 59 min 59 s and opens on the stored number of
                    // seconds.
                    val timeDialogConfig = TimePickerConfigData(
                        title = title,
                        listener = listener,
                        maxHourValue = 8,
                        maxMinuteValue = 59,
                        maxSecondValue = 59,
                        timeDefault = defaultTimeInSeconds
                    )
                    val dialog = TimeDurationPickerDialog()
                    dialog.config = timeDialogConfig
                    dialog.show(fragmentManager, "DURATION_TAG")
                }

                ExerciseMetric.LOAD -> {
                    val fragmentManager = editor.fragmentManager ?: return
                    // toInt truncates, so a stored 62.7 opens the dialog at 62.
                    val defaultValue = editor.serie.load.toInt()
                    val listener = LoadPickerListener(editor, context, editText)
                    val dialog = LoadDialogFragment()
                    dialog.listener = listener
                    dialog.load = defaultValue
                    dialog.show(fragmentManager, "LOAD_DIALOG_TAG")
                }

                else -> {
                    // The remaining types (repetitions, weight, distance) switch to inline
                    // editing. The row gets the active styling and save icon, and the field is
                    // enabled and focused with its text selected and the keyboard shown. The next
                    // click then takes the save path.
                    contentView.setBackgroundResource(
                        R.drawable.corner_all_rounded_background_gray_edit_parameters_active
                    )
                    editButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_save))
                    bottomSeparator.setBackgroundColor(ContextCompat.getColor(context, R.color.corporate_color))
                    bottomSeparator.visibility = View.VISIBLE
                    editText.isEnabled = true
                    editText.requestFocus()
                    editText.selectAll()
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
                }
            }
        }
    }
}
