package app.training.edit

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import android.widget.EditText
import com.zalnerix.training.components.ExerciseMetric

/** The serie's date picked: the day changes, the time of day stays; shown and saved at once. */
class DatePickerListener(
    private val editor: SerieParamsEditor,
    private val context: Context,
    private val editText: EditText
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        editor.serie.datePerformed = SerieDates.change(editor) { it.set(year, month, dayOfMonth) }
        editText.setText(editor.formatValue(ExerciseMetric.DATE, context))
        editor.notifySaved()
    }
}
