/*
 * Shows a form that collects what a diet generation needs and sends it to DietViewModel.
 * onViewCreated fills each field from the view model's saved personal data (gender, birthdate,
 * height, activity level, goal and training schedule), and weightDataObserver fills the weight
 * once currentWeight delivers. Every drop-down pick and text edit calls validateForm. validateForm
 * stores the four selection indices and the parsed weight and height in fields, and enables the
 * generate button only when all checks pass. generateDiet packs those stored fields into a
 * GenerateDiet. stateObserver then hides the loading overlay, shows an error dialog or moves on to
 * the start-diet screen, and onDestroyView detaches both observers.
 */
package com.zalnerix.diet.ui.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.diet.GenerateDiet
import com.zalnerix.common.entities.api.diet.StateGenerationDiet
import com.zalnerix.common.entities.api.home.CurrentWeightData
import inputs.InputRanges
import inputs.parseDecimal
import inputs.parseFeetAndInchesToCheckValidHeight
import inputs.parseInteger
import numbers.round
import numbers.toDisplayString
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodels.DietViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Selection state lives in the fields below, not in the views, so generateDiet sends whatever the
 * last passing validateForm stored.
 */
class GenerateDietFragment : Fragment() {
    private val dietViewModel: DietViewModel by viewModel()

    private lateinit var navController: NavController

    /**
     * Written only by validateForm after the value passes its range check, and read by
     * generateDiet.
     */
    private var weightValue = 0.0
    private var heightValue = 0
    /**
     * Each index is a position in its drop-down list, and -1 means nothing is chosen; validateForm
     * rejects any index outside its list, so the button stays disabled until a valid pick exists.
     */
    private var genderIndex = -1
    private var activityLevelIndex = -1
    private var objectiveIndex = -1
    private var trainingScheduleIndex = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_generate_diet, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Used by the close and cancel buttons to pop back, and by stateObserver to move forward.
        navController = Navigation.findNavController(view)

        view.findViewById<TextView>(R.id.header_title_double_text).text =
            getString(R.string.txt_starts_label)
        view.findViewById<TextView>(R.id.header_subtitle_double_text).text =
            getString(R.string.txt_configure_your_diet)

        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            navController.popBackStack()
        }

        // Both observers are tied to viewLifecycleOwner, so they only fire while the view exists;
        // that is what makes requireView() inside them usable.
        dietViewModel.generateState.observe(viewLifecycleOwner, stateObserver)
        dietViewModel.currentWeight.observe(viewLifecycleOwner, weightDataObserver)

        // stateObserver is the only code shown that hides this overlay, which it does on any state
        // other than Loading.
        view.findViewById<FrameLayout>(R.id.frame_loading).isVisible = true
        dietViewModel.loadPersonalData()

        //Configuración del spinner de Género
        val gender = arrayOf(
            getString(R.string.txt_male_gender),
            getString(R.string.txt_female_gender)
        ).toMutableList()

        // Gender is stored 0-based and used directly, unlike the other settings below, which are
        // 1-based; for example, a stored 1 selects the second entry.
        genderIndex = dietViewModel.personalData.settings().gender
        // A value outside the list leaves the field blank and genderIndex out of range, so the
        // form stays invalid until the user picks.
        if (genderIndex in 0 until gender.size) view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_gender).setText(
            gender[genderIndex]
        )

        val arrayAdapterGender: ArrayAdapter<String> = ArrayAdapter(
            requireContext(), android.R.layout.simple_dropdown_item_1line, gender
        )

        view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_gender)
            .setAdapter(arrayAdapterGender)
        // The click index is the position in the gender list, in the same order as the array
        // above.
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_gender)
            .setOnItemClickListener { _, _, index, _ ->
                genderIndex = index
                validateForm()
            }

        //Configuración de fecha de nacimiento
        val birthday = dietViewModel.personalData.settings().birthdate
        // The stored birthdate is in year-month-day form and is shown in the member's own date
        // format; the !! throws if it cannot be parsed.
        view.findViewById<TextInputEditText>(R.id.et_date_information).setText(
            SimpleDateFormat(
                dietViewModel.personalData.formats().date
            ).format(
                SimpleDateFormat(
                    "yyyy-MM-dd"
                ).parse(birthday)!!
            )
        )

        // Today is formatted and parsed back with the same pattern, so both sides drop whatever
        // that pattern does not hold. A birthdate equal to today, or later, therefore gets the
        // error.
        val dateBirthdayFormatted =
            SimpleDateFormat(dietViewModel.personalData.formats().date, Locale.getDefault())
        // This check runs only once, here; validateForm does not repeat it when the date later
        // changes.
        if (dateBirthdayFormatted.parse(
                view.findViewById<TextInputEditText>(
                    R.id.et_date_information
                ).text.toString()
            )!!.time >= dateBirthdayFormatted.parse(
                dateBirthdayFormatted.format(Calendar.getInstance().time)
            )!!.time
        ) {
            view.findViewById<TextInputLayout>(R.id.et_date_layout).error = getString(
                R.string.txt_date_of_birthday_question_right
            )
        } else {
            // Turning isErrorEnabled off also removes the space the error line took.
            view.findViewById<TextInputLayout>(R.id.et_date_layout).error = null
            view.findViewById<TextInputLayout>(R.id.et_date_layout).isErrorEnabled =
                false
        }
        // The watcher is attached after the initial text is set, so filling the date does not run
        // validateForm by itself.
        view.findViewById<TextInputEditText>(R.id.et_date_information)
            .addTextChangedListener(textWatcher)
        view.findViewById<TextInputEditText>(R.id.et_date_information)
            .setOnClickListener {
                // The picker always opens on the stored birthdate, not on the date currently in
                // the field. Calendar months are 0-based, the same convention DatePickerDialog
                // expects.
                val customDate = Calendar.getInstance()
                customDate.time = SimpleDateFormat("yyyy-MM-dd").parse(
                    birthday
                )!!

                val datePicker = DatePickerDialog(
                    requireContext(),
                    dateSetListener,
                    customDate[Calendar.YEAR],
                    customDate[Calendar.MONTH],
                    customDate[Calendar.DAY_OF_MONTH]
                )
                datePicker.show()
            }

        //Configuración de altura
        val isImperialHeight =
            dietViewModel.personalData.formats().centimetersText != "cm"
        val userSettings = dietViewModel.personalData.settings()
        if (isImperialHeight) {
            view.findViewById<LinearLayout>(R.id.ly_imperial_height).isVisible = true
            view.findViewById<TextInputLayout>(R.id.et_height_layout_internacional).isVisible = false

            // Watchers are attached before the saved height is written below, so filling these
            // fields already runs validateForm.
            view.findViewById<TextInputEditText>(R.id.et_height_feet_information)
                .addTextChangedListener(textWatcher)
            view.findViewById<TextInputEditText>(R.id.et_height_inches_information)
                .addTextChangedListener(textWatcher)

            // Centimetres to whole inches, then whole feet and the inches left over, e.g. 175 cm is
            // 5 ft 9 in and 182 cm is 6 ft 0 in.
            val totalInches = (userSettings.height / 2.54).roundToInt()
            // A stored height of 0 or less leaves both fields empty.
            if (userSettings.height > 0) {
                view.findViewById<TextInputEditText>(R.id.et_height_feet_information).setText(
                    (totalInches / 12).toString()
                )
                view.findViewById<TextInputEditText>(R.id.et_height_inches_information).setText(
                    (totalInches % 12).toString()
                )
            }
        } else {
            view.findViewById<TextInputLayout>(R.id.et_height_layout_internacional).hint =
                String.format(
                    "%s %s",
                    getString(R.string.txt_height),
                    dietViewModel.personalData.formats().centimetersText
                )
            view.findViewById<TextInputLayout>(R.id.et_height_layout_internacional).isVisible = true
            view.findViewById<LinearLayout>(R.id.ly_imperial_height).isVisible = false

            view.findViewById<TextInputEditText>(R.id.et_height_internacional_information)
                .addTextChangedListener(textWatcher)

            // The height is shown rounded to two decimals; a height of 0 or less leaves the field
            // empty.
            if (userSettings.height > 0) {
                view.findViewById<TextInputEditText>(R.id.et_height_internacional_information)
                    .setText(
                        userSettings.height.round(2)
                            .toDisplayString()
                    )
            }
        }

        //Nivel de actividad
        val activityLevel = mutableListOf(
            getString(R.string.txt_answers_training_frecuency_1),
            getString(R.string.txt_answers_training_frecuency_2),
            getString(R.string.txt_answers_training_frecuency_3),
            getString(R.string.txt_answers_training_frecuency_4)
        )
        // Activity level is stored 1-based, so subtracting one gives the list position; for
        // example, 3 selects the third answer, while 0 gives -1, which means no selection.
        activityLevelIndex = dietViewModel.personalData.settings().activityLevel - 1
        if (activityLevelIndex in 0 until activityLevel.size) {
            view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_activity_level).setText(
                activityLevel[activityLevelIndex]
            )
        }

        val arrayAdapterActivityLevel: ArrayAdapter<String> = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line,
            activityLevel
        )

        view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_activity_level)
            .setAdapter(arrayAdapterActivityLevel)
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_activity_level)
            .setOnItemClickListener { _, _, index, _ ->
                activityLevelIndex = index
                validateForm()
            }

        //Objetivo
        val objective = arrayOf(
            getString(R.string.txt_lose_fat),
            getString(R.string.txt_gain_muscle)
        ).toMutableList()
        // Same 1-based mapping as activity level: a stored 2 selects the gain-muscle entry.
        objectiveIndex = dietViewModel.personalData.settings().fitnessGoal - 1
        if (objectiveIndex in 0 until objective.size) {
            view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_objective)
                .setText(objective[objectiveIndex])
        }
        val arrayAdapterObjective: ArrayAdapter<String> = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line, objective
        )

        view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_objective)
            .setAdapter(arrayAdapterObjective)
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_objective)
            .setOnItemClickListener { _, _, index, _ ->
                objectiveIndex = index
                validateForm()
            }

        //Frecuencia de entrenamiento
        val questionWhenTrain = arrayOf(
            getString(R.string.txt_in_the_morning),
            getString(R.string.txt_afternoon)
        ).toMutableList()
        // Same 1-based mapping: a stored 1 selects the morning entry.
        trainingScheduleIndex = dietViewModel.personalData.settings().workoutSchedule - 1
        if (trainingScheduleIndex in 0 until questionWhenTrain.size) {
            view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_when_training).setText(
                questionWhenTrain[trainingScheduleIndex]
            )
        }
        val arrayAdapterQuestionWhenTrain: ArrayAdapter<String> = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_dropdown_item_1line, questionWhenTrain
        )

        view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_when_training)
            .setAdapter(arrayAdapterQuestionWhenTrain)
        view.findViewById<AppCompatAutoCompleteTextView>(R.id.spinner_when_training)
            .setOnItemClickListener { _, _, index, _ ->
                trainingScheduleIndex = index
                validateForm()
            }

        view.findViewById<TextInputEditText>(R.id.et_weight)
            .addTextChangedListener(textWatcher)

        // Whether this button can be pressed depends on the last validateForm result.
        view.findViewById<Button>(R.id.btn_generate_diet).setOnClickListener {
            generateDiet()
        }
        view.findViewById<AppCompatTextView>(R.id.btn_cancel).setOnClickListener {
            navController.popBackStack()
        }
    }

    /**
     * The overlay line after the when runs for every state, null included, so both the error and
     * ready branches also hide the overlay.
     */
    private val stateObserver = Observer<StateGenerationDiet?> { state ->
        when (state) {
            StateGenerationDiet.Loading -> {}

            is StateGenerationDiet.Error -> {
                state.errorMessage?.let {
                    // A null or empty message shows no dialog, but the overlay is still hidden
                    // below.
                    if (it.isNotEmpty()) JANAGenericErrorDialog.newInstance(it, false)
                        .show(childFragmentManager, null)
                }
            }

            is StateGenerationDiet.UserReadyToGenerateDiet ->
                navController.navigate(
                    GenerateDietFragmentDirections.actionGenerateDietFragmentToStartDietFragment()
                )

            else -> {}
        }
        /** If loading is true, diet is currently being generated, so we need to block the UI.
         * else, we can unblock the UI. */
        requireView().findViewById<FrameLayout>(R.id.frame_loading).isVisible =
            state is StateGenerationDiet.Loading
    }

    /**
     * This one watcher is shared by the date, weight and height fields, so any edit in them reruns
     * the whole validation.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            /** nothing to do */
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            /** nothing to do */
        }

        override fun afterTextChanged(s: Editable?) {
            validateForm()
        }
    }

    /**
     * The picked date in the member's date format (formats().date), the one the field is filled
     * with. Setting it fires the textWatcher.
     */
    val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        val date = SimpleDateFormat(dietViewModel.personalData.formats().date)
            .format(Calendar.getInstance().apply { set(year, month, day) }.time)
        requireView().findViewById<TextInputEditText>(R.id.et_date_information)
            .setText(date)
    }

    /**
     * Checks run in a fixed order, and the first failure disables the button and returns. Later
     * fields therefore keep their old error text until the earlier ones pass. The index ranges
     * match the list sizes: two genders, four activity levels, two goals and two schedules.
     */
    private fun validateForm() {
        if (genderIndex !in 0..1 || activityLevelIndex !in 0..3 ||
            objectiveIndex !in 0..1 || trainingScheduleIndex !in 0..1
        ) {
            disableGenerateButton()
            return
        }

        // Only emptiness is checked here; the birthdate content is not validated.
        if (requireView().findViewById<TextInputEditText>(R.id.et_date_information).text.isNullOrEmpty()) {
            disableGenerateButton()
            return
        }
        if (requireView().findViewById<TextInputEditText>(R.id.et_weight).text.isNullOrEmpty()) {
            disableGenerateButton()
            return
        }
        // Parsed with the view model's imperial flag, and then checked against the shared weight
        // range.
        weightValue = requireView().findViewById<TextInputEditText>(R.id.et_weight).parseDecimal(
            dietViewModel.isImperial()
        )
        // An out-of-range weight sets the error and stops; a valid weight clears any earlier error
        // before the height checks run.
        if (weightValue !in InputRanges.STANDARD_WEIGHT_RANGE) {
            requireView().findViewById<TextInputLayout>(R.id.et_weight_layout).error =
                getString(R.string.txt_correct_weight_error)
            disableGenerateButton()
            return
        } else {
            requireView().findViewById<TextInputLayout>(R.id.et_weight_layout).error = null
            requireView().findViewById<TextInputLayout>(R.id.et_weight_layout).isErrorEnabled = false
        }

        if (dietViewModel.isImperial()) {
            // The form is blocked only when both feet and inches are empty; if one is filled, both
            // are handed to the parser.
            if (requireView().findViewById<TextInputEditText>(R.id.et_height_feet_information).text.isNullOrEmpty() &&
                requireView().findViewById<TextInputEditText>(R.id.et_height_inches_information).text.isNullOrEmpty()
            ) {
                disableGenerateButton()
                return
            }

            // The two fields are combined into one integer that is checked against the same
            // STANDARD_HEIGHT_RANGE as the metric input.
            heightValue = requireView().findViewById<TextInputEditText>(R.id.et_height_feet_information)
                .parseFeetAndInchesToCheckValidHeight(
                    requireView().findViewById(R.id.et_height_inches_information)
                )
            // The error is shown on the feet layout only, even when the inches value is what
            // pushed the height out of range.
            if (heightValue !in InputRanges.STANDARD_HEIGHT_RANGE) {
                requireView().findViewById<TextInputLayout>(R.id.et_height_layout_feet).error =
                    getString(R.string.txt_correct_height_error)
                disableGenerateButton()
                return
            } else {
                requireView().findViewById<TextInputLayout>(R.id.et_height_layout_feet).error = null
                requireView().findViewById<TextInputLayout>(R.id.et_height_layout_feet).isErrorEnabled = false
            }
        } else {
            if (requireView().findViewById<TextInputEditText>(R.id.et_height_internacional_information).text.isNullOrEmpty()) {
                disableGenerateButton()
                return
            }
            // The metric height must parse as an integer; it is stored in heightValue for
            // generateDiet.
            heightValue = requireView().findViewById<TextInputEditText>(R.id.et_height_internacional_information).parseInteger()
            if (heightValue !in InputRanges.STANDARD_HEIGHT_RANGE) {
                requireView().findViewById<TextInputLayout>(R.id.et_height_layout_internacional).error =
                    getString(R.string.txt_correct_height_error)
                disableGenerateButton()
                return
            } else {
                requireView().findViewById<TextInputLayout>(R.id.et_height_layout_internacional).error = null
                requireView().findViewById<TextInputLayout>(R.id.et_height_layout_internacional).isErrorEnabled =
                    false
            }
        }

        // Reached only when every check above has passed.
        requireView().findViewById<Button>(R.id.btn_generate_diet).isEnabled = true
    }

    private fun disableGenerateButton() {
        requireView().findViewById<Button>(R.id.btn_generate_diet).isEnabled = false
    }

    /**
     * Sends the values stored by the last passing validateForm. Activity, goal and schedule
     * indices go back to 1-based, for example gain muscle at position 1 is sent as weightGoal 2,
     * while gender is sent as-is. The birthdate is sent as displayed, in the member's date format.
     * The overlay stays up until stateObserver receives a non-Loading state.
     */
    private fun generateDiet() {
        requireView().findViewById<FrameLayout>(R.id.frame_loading).isVisible = true
        dietViewModel.sendGenerateDiet(
            GenerateDiet(
                gender = genderIndex,
                birthdate = requireView().findViewById<TextInputEditText>(R.id.et_date_information)
                    .text.toString(),
                height = heightValue,
                weight = weightValue,
                activityWork = activityLevelIndex + 1,
                weightGoal = objectiveIndex + 1,
                workoutDay = trainingScheduleIndex + 1
            )
        )
    }

    /**
     * A null result or a null weight list leaves the weight field as it was.
     */
    private val weightDataObserver = Observer<CurrentWeightData?> { weightData ->
        if (weightData == null || weightData.weightList == null) return@Observer

        updateWeightLabel(weightData, dietViewModel.isImperial())
    }

    private fun updateWeightLabel(lastRegisteredWeight: CurrentWeightData, isImperial: Boolean) {
        // The builder stays null when there is no first entry or that entry has no weight, which
        // is what clears the field below.
        var weightTextBuilder: StringBuilder? = null

        // Only the first entry of the list is used, e.g. 70.5 kg shows "70.5kg". In imperial the
        // converted value is shown, followed by weightText. An empty list is read as no weight.
        val editedStartWeight = lastRegisteredWeight.weightList?.firstOrNull()?.weightInKg
        if (editedStartWeight != null) {
            weightTextBuilder = java.lang.StringBuilder(
                String.format(
                    "%s",
                    if (isImperial) (kgToLb(editedStartWeight)).toString() else editedStartWeight.toString()
                )
            )

            // In metric the suffix is always the fixed text "kg", whatever formats() holds.
            if (isImperial) {
                weightTextBuilder.append(
                    dietViewModel.personalData.formats().weightText
                )
            } else {
                weightTextBuilder.append("kg")
            }
        }
        // A null builder, meaning no entry or a first entry without a weight, clears the field.
        // Setting the text also fires the textWatcher and so validateForm.
        requireView().findViewById<TextInputEditText>(R.id.et_weight)
            .setText(weightTextBuilder)
    }

    /**
     * The observer objects belong to the fragment and outlive the view, so they are detached here
     * and registered again by the next onViewCreated.
     */
    override fun onDestroyView() {
        dietViewModel.generateState.removeObserver(stateObserver)
        dietViewModel.currentWeight.removeObserver(weightDataObserver)
        super.onDestroyView()
    }
}
