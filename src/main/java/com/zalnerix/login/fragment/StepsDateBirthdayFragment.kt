/*
 * Runs the birthdate step of sign-up. The view gives its four controls BirthdayClickListener
 * instances, each told apart by an integer code from 0 to 3. A DatePickerDialog reports the chosen
 * day back through onDateSet, which builds a timestamp string and shows it in the field in the
 * order the settings call for. It stores the timestamp in birthdate only when the approximate age
 * reaches five years. updateNextButton ties the Next button to birthdate, so Next stays disabled
 * until an accepted date exists.
 */
package com.zalnerix.login.fragment

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import org.koin.android.ext.android.inject
import app.repository.SettingsRepository
import signup.BirthdayClickListener
import signup.BirthdayViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class StepsDateBirthdayFragment : Fragment(),
    DatePickerDialog.OnDateSetListener {

    val args: BirthdayViewModel by navArgs()
    /**
     * Holds the accepted date as a yyyy-MM-dd'T'HH:mm:ss string. It is null until a date passes
     * the age check, and it goes back to null whenever a later pick fails that check.
     */
    var birthdate: String? = null

    val settingsRepository: SettingsRepository by inject()

    lateinit var navController: NavController

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_steps_date_birthday, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        view.findViewById<TextView>(R.id.header_title_double_text)
            .setText(getString(R.string.txt_steps_sign_up, 2, 3))
        view.findViewById<TextView>(R.id.header_subtitle_double_text)
            .setText(getString(R.string.txt_date_of_birthday_question))
        requireView().findViewById<TextInputEditText>(R.id.et_sign_up_birthdate)
            .setOnClickListener(BirthdayClickListener(this, 0))
        requireView().findViewById<Button>(R.id.btn_sign_up_birthdate_next)
            .setOnClickListener(BirthdayClickListener(this, 1))
        view.findViewById<View>(R.id.iv_back)
            .setOnClickListener(BirthdayClickListener(this, 2))
        requireView().findViewById<TextView>(R.id.tv_why_need_data)
            .setOnClickListener(BirthdayClickListener(this, 3))
        // Runs after the listeners are set so that Next starts in step with birthdate, which means
        // disabled while birthdate is null.
        updateNextButton()
    }

    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        // Only year, month and day are overwritten, so the hour, minute and second of the current
        // moment stay in the timestamp. The month from the picker is zero-based like
        // Calendar.MONTH and is passed on unchanged.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        val formattedDate =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(calendar.time)
        if (formattedDate != null) {
            val date =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(formattedDate)
            val now = Date()
            // Integer division by 365 ignores leap days. 1,825 days gives 5 and passes, while
            // 1,824 days gives 4 and is rejected. A date in the future gives zero or a negative
            // value and is rejected as well.
            var diff = 0
            if (date != null) {
                // Approximate age in whole years
                diff = (((now.time - date.time) / 1000) / 60 / 60 / 24 / 365).toInt()
            }
            val eText = (requireView().findViewById<TextInputEditText>(R.id.et_sign_up_birthdate))
            // Imperial settings show the field as MM/dd/yyyy and all others as dd/MM/yyyy. Only
            // the display changes, because birthdate keeps the full timestamp form.
            val pattern =
                if (args.settings.isImperialMetric()) "MM/dd/yyyy"
                else "dd/MM/yyyy"
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val shownDate = format.parse(formattedDate)
            eText.setText(SimpleDateFormat(pattern).format(shownDate))
            // A rejected date fills the field and clears birthdate, so Next is disabled.
            if (diff < 5) {
                requireView().findViewById<TextInputLayout>(R.id.et_sign_up_birthdate_layout)
                    .error = getString(R.string.txt_date_of_birthday_question_right)
                birthdate = null
                updateNextButton()
            } else {
                requireView().findViewById<TextInputLayout>(R.id.et_sign_up_birthdate_layout)
                    .error = null
                birthdate = formattedDate
                updateNextButton()
            }
        }
    }

    fun updateNextButton() {
        val nextButton = requireView().findViewById<Button>(R.id.btn_sign_up_birthdate_next)
        nextButton.isEnabled = !birthdate.isNullOrEmpty()
    }
}
