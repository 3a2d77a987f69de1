package app.training.edit

import android.app.TimePickerDialog
import android.content.Context
import android.widget.EditText
import android.widget.TimePicker
import com.zalnerix.training.components.ExerciseMetric
import java.util.Calendar

/** The serie's hour picked: the time of day changes, the day stays; shown and saved at once. */
class TimePickerListener(
    private val editor: SerieParamsEditor,
    private val context: Context,
    private val editText: EditText
) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        editor.serie.datePerformed = SerieDates.change(editor) {
            it.set(Calendar.HOUR_OF_DAY, hourOfDay)
            it.set(Calendar.MINUTE, minute)
        }
        editText.setText(editor.formatValue(ExerciseMetric.HOUR, context))
        editor.notifySaved()
    }
}
