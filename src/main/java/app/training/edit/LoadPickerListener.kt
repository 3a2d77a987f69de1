/*
 * Called by the load dialog with an integer value. It stores the value as a double in the series,
 * shows it in the load label format and notifies the save listener.
 */
package app.training.edit

import android.content.Context
import android.widget.EditText
import app.dialog.load.LoadPickerCallback
import com.zalnerix.training.components.ExerciseMetric

class LoadPickerListener(
    private val editor: SerieParamsEditor,
    private val context: Context,
    private val editText: EditText
) : LoadPickerCallback {
    override fun onLoadChanged(load: Int) {
        editor.serie.load = load.toDouble()
        editText.setText(editor.formatValue(ExerciseMetric.LOAD, context))
        editor.notifySaved()
    }
}
