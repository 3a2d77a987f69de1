/*
 * A dialog with three NumberPickers for hours, minutes and seconds, bounded and preset from a
 * TimePickerConfigData. The default total in seconds is split across the three pickers. Accept
 * goes to ClickHandler built from the config and the dialog, and cancel goes to
 * CancelClickHandler. Unlike the other dialogs, it does not change isCancelable. A null config
 * dismisses the dialog.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.cancel.CancelClickHandler
import app.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R

class TimeDurationPickerDialog : DialogFragment() {

    var config: TimePickerConfigData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_time_duration_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        config?.let {
            view?.findViewById<TextView>(R.id.tv_dialog_time_duration_title)!!.text = it.title
            requireView().findViewById<NumberPicker>(R.id.numberPicker_hour).minValue = it.minHourValue
            requireView().findViewById<NumberPicker>(R.id.numberPicker_hour).maxValue = it.maxHourValue
            // timeDefault is in seconds; for example, 3725 / 3600 gives an hour value of 1.
            requireView().findViewById<NumberPicker>(R.id.numberPicker_hour).value = it.timeDefault / 3600
            requireView().findViewById<NumberPicker>(R.id.numberPicker_minute).minValue = it.minMinuteValue
            requireView().findViewById<NumberPicker>(R.id.numberPicker_minute).maxValue = it.maxMinuteValue
            // Continuing the example, 3725 % 3600 is 125, and 125 / 60 gives 2 minutes.
            requireView().findViewById<NumberPicker>(R.id.numberPicker_minute).value = (it.timeDefault % 3600) / 60
            requireView().findViewById<NumberPicker>(R.id.numberPicker_second).minValue = it.minSecondValue
            requireView().findViewById<NumberPicker>(R.id.numberPicker_second).maxValue = it.maxSecondValue
            // 125 % 60 gives 5 seconds. The inner % 3600 does not change this, because 3600 is a
            // multiple of 60.
            requireView().findViewById<NumberPicker>(R.id.numberPicker_second).value = (it.timeDefault % 3600) % 60

            requireView().findViewById<TextView>(R.id.btn_accept).setOnClickListener(
                ClickHandler(it, this@TimeDurationPickerDialog)
            )
            requireView().findViewById<TextView>(R.id.btn_cancel).setOnClickListener(
                CancelClickHandler(this@TimeDurationPickerDialog)
            )
        } ?: dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
