/*
 * Receives the hours, minutes and seconds chosen in the duration picker that
 * EditButtonClickListener opens. It stores them as total seconds in the editor's series,
 * redisplays the value and notifies the save listener.
 */
package app.training.edit

import android.content.Context
import android.widget.EditText
import app.dialog.TimeDurationListener
import com.zalnerix.training.components.ExerciseMetric

class DurationPickerListener(
    private val editor: SerieParamsEditor,
    private val context: Context,
    private val editText: EditText
) : TimeDurationListener {
    override fun onTimeSelected(hour: Int, minute: Int, second: Int) {
        with(editor) {
            when (editor.type) {
                ExerciseMetric.EXECUTION_TIME -> {
                    // 1 h 2 min 3 s becomes 3723. EXECUTION_TIME and DURATION both write
                    // serie.duration, while REST_TIME writes serie.rest.
                    editor.serie.duration = second + minute * 60 + hour * 3600
                    editText.setText(formatValue(editor.type, context))
                }
                ExerciseMetric.DURATION -> {
                    editor.serie.duration = second + minute * 60 + hour * 3600
                    editText.setText(formatValue(editor.type, context))
                }
                ExerciseMetric.REST_TIME -> {
                    editor.serie.rest = second + minute * 60 + hour * 3600
                    editText.setText(formatValue(editor.type, context))
                }
                else -> {

                }
            }
            // Runs for every type, including types that wrote nothing above.
            editor.notifySaved()
        }
    }
}
