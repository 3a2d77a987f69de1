/*
 * Shows a form for entering a weighing by hand: date, weight, height, an imc value, fat percentage
 * and muscle mass. onViewCreated builds the form once. It sets labels from the regional
 * configuration and shows either the metric height field or the feet/inches pair. It fills in
 * today's date and any stored profile height, and wires the date picker, the weight watcher and
 * the save button. updateSaveButtonState enables saving only while the date and weight fields hold
 * text. validateAndSubmit checks every field against ValidationRanges and marks each bad one; only
 * when all pass does it convert the values and hand them to the view model's submitWeighing. The
 * weightState observer later swaps the weight hint for one that names the previous weight.
 */
package com.zalnerix.health.ui.fragments

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.ui.ToolbarComponent
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import tb.InputParsers
import utils.ValidationRanges
import tc.TextInputs
import tc.WeightTextWatcher
import uc.ManualWeightViewModel
import formatting.NumberFormatUtils
import androidx.navigation.Navigation
import androidx.navigation.NavController
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

/**
 * All form state lives in the views themselves; nothing is cached in fields, so each method looks
 * the widgets up again with requireView and needs the view to exist when it runs.
 */
class ManualRegisterWeightFragment : Fragment() {
    /**
     * Assigned in onViewCreated; being lateinit, reading it before then throws.
     */
    private lateinit var navController: NavController
    /**
     * Supplied by Koin and created lazily on first access, so the settings, the unit system and
     * the submit call all come from this one instance.
     */
    private val viewModel: ManualWeightViewModel by viewModel()

    /**
     * Kept as a field so onDestroyView can remove this exact instance. It acts only when
     * weightState reports true and the last weight is above zero; it then replaces the weight hint
     * set in onViewCreated with one that includes the previous weight and the kilograms label.
     */
    private val weightObserver =
        Observer<Boolean> { tieneValoresAnteriores ->
            if (tieneValoresAnteriores && viewModel.lastWeight.kg > 0) {
                // Calls requireView, which is safe here because the observer is registered with
                // viewLifecycleOwner, so it only fires while the view exists.
                requireView().findViewById<TextInputLayout>(R.id.et_weight_layout).hint =
                    getString(
                        R.string.txt_weight_unit_label_with_previous,
                        viewModel.settings.getRegionalConfiguration().kilogramsText,
                        "${viewModel.lastWeightStr()} ${viewModel.settings.getRegionalConfiguration().kilogramsText}"
                    )
            }
        }

    /**
     * The picker's month is zero-based, and Calendar.set takes it the same way, so it is passed
     * through unchanged. The text is written with the same regional pattern that validateAndSubmit
     * later parses back.
     */
    private val dateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            // Mostrar la fecha elegida con el formato configurado
            val calendar = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
            // Must match the pattern used in onViewCreated and validateAndSubmit, otherwise the
            // parse step there would fail or read the day wrongly.
            val format = SimpleDateFormat(viewModel.settings.getRegionalConfiguration().date, Locale.getDefault())
            // Clears any future-date error left by an earlier failed save, since the picker cannot
            // produce a future day.
            requireView().findViewById<TextInputLayout>(R.id.et_date_layout).error = null
            // Setting the date is what can make both required fields non-empty, so the button
            // state is recomputed right after.
            requireView().findViewById<TextInputEditText>(R.id.et_date_information).setText(format.format(calendar.time))
            // This is the only caller of updateSaveButtonState shown here; it is public, so it can
            // also be called from outside this class.
            updateSaveButtonState()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_manual_register_weight, container, false)
    }

    /**
     * LiveData already drops observers whose viewLifecycleOwner is destroyed; this removes the
     * same instance explicitly before the view goes away.
     */
    override fun onDestroyView() {
        // Si observas por tiempo de vida del Fragment
        viewModel.weightState.removeObserver(weightObserver)
        // Called after removing the observer, so no callback can reach requireView once the view
        // is gone.
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // Searches this view and its ancestors for a NavController and throws if none is found.
        navController = Navigation.findNavController(view)

        // Configurar toolbar
        val toolbar = requireView().findViewById<ToolbarComponent>(R.id.toolbar_component)
        // The close icon lives inside the toolbar component, so it is looked up through that view
        // rather than the fragment root.
        toolbar.findViewById<View>(R.id.iv_close).setOnClickListener {
            // Closing the form goes through the activity's own back handling, not through
            // navController.
            requireActivity().onBackPressed()
        }

        // Configurar etiquetas y hints según el sistema de medidas
        requireView().findViewById<TextInputLayout>(R.id.et_date_layout).hint =
            String.format("%s %s", getString(R.string.txt_register_date), "*")

        // Only one height input group is visible at a time, and validateAndSubmit reads the fields
        // that belong to the mode returned by isImperial.
        if (viewModel.isImperial()) {
            // Imperial mode shows the feet and inches pair and hides the single metric field.
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_internacional).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ly_imperial_height).visibility = View.VISIBLE
        } else {
            // Metric mode shows the single field, labelled with the regional centimetres text.
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_internacional).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_internacional).hint =
                getString(
                    R.string.txt_height_unit_label,
                    viewModel.settings.getRegionalConfiguration().centimetersText
                )
            requireView().findViewById<LinearLayout>(R.id.ly_imperial_height).visibility = View.GONE
        }

        // The " *" suffix marks weight as required, like the date; these are the two fields
        // updateSaveButtonState checks.
        requireView().findViewById<TextInputLayout>(R.id.et_weight_layout).hint =
            String.format(
                "%s %s",
                getString(R.string.txt_weight_unit_label, viewModel.settings.getRegionalConfiguration().kilogramsText),
                "*"
            )
        // Muscle mass is labelled with the kilograms text and is parsed like the weight in
        // validateAndSubmit.
        requireView().findViewById<TextInputLayout>(R.id.et_muscle_mass_layout).hint =
            getString(
                R.string.txt_muscle_mass_label_percentage,
                viewModel.settings.getRegionalConfiguration().kilogramsText
            )

        // Configurar texto de campos obligatorios
        requireView().findViewById<TextView>(R.id.tv_required_fields).text =
            String.format("%s %s", "*", getString(R.string.txt_required_fields))

        // Configurar la fecha actual: today on the device, the day the picker and the future-date
        // check go by.
        requireView().findViewById<TextInputEditText>(R.id.et_date_information).setText(
            SimpleDateFormat(
                viewModel.settings.getRegionalConfiguration().date,
                Locale.getDefault()
            ).format(
                Calendar.getInstance().time
            )
        )

        // Configurar listeners
        requireView().findViewById<TextInputEditText>(R.id.et_date_information).setOnClickListener {
            // The picker always opens on today, not on the date already in the field.
            val currentDateCalendar = Calendar.getInstance()
            DatePickerDialog(
                requireContext(),
                dateSetListener,
                currentDateCalendar.get(Calendar.YEAR),
                currentDateCalendar.get(Calendar.MONTH),
                currentDateCalendar.get(Calendar.DAY_OF_MONTH)
            ).apply {
                // Blocks future days in the picker only; validateAndSubmit still checks the field
                // text on its own.
                datePicker.maxDate = System.currentTimeMillis() // No permitir fechas futuras
            }.show()
        }

        // Weight edits are handled by WeightTextWatcher, which is given this fragment.
        requireView().findViewById<TextInputEditText>(R.id.et_weight_information)
            .addTextChangedListener(
                WeightTextWatcher(this)
            )

        // Configurar altura si hay datos previos
        if (viewModel.settings.profile().height > 0.0) {
            // The stored profile height is used only when it is above zero, and it is in
            // centimetres in both modes.
            if (viewModel.isImperial()) {
                // The height in cm as whole feet and the remaining inches: 175 cm gives 5 ft 9 in.
                val totalIn = viewModel.settings.profile().height / 2.54
                // toInt truncates toward zero, so only whole feet are shown and the remainder goes
                // to the inches field.
                requireView().findViewById<TextInputEditText>(R.id.et_height_feet_information)
                    .setText((totalIn / 12).toInt().toString())
                requireView().findViewById<TextInputEditText>(R.id.et_height_inches_information)
                    .setText((totalIn % 12).roundToInt().toString())
            } else {
                // Rounded to two decimals before formatting, so 172.456 cm is shown from 172.46.
                requireView().findViewById<TextInputEditText>(R.id.et_height_internacional_information)
                    .setText(
                        NumberFormatUtils.format(
                            NumberFormatUtils.round(viewModel.settings.profile().height, 2)
                        )
                    )
            }
        }

        // The button only runs validation; whether the data is sent is decided inside
        // validateAndSubmit.
        requireView().findViewById<Button>(R.id.btn_save_weighing).setOnClickListener {
            validateAndSubmit()
        }

        // Registered last, after every field is set up, because LiveData can deliver its current
        // value as soon as the owner is active.
        viewModel.weightState.observe(viewLifecycleOwner, weightObserver)
    }

    /**
     * Checks only that the text is present, not that it is valid; range checks happen on save. All
     * other fields are optional and do not affect the button.
     */
    fun updateSaveButtonState() {
        // Obtener el texto de los campos obligatorios (date y weight)
        val dateText = TextInputs.textLength(requireView().findViewById<TextInputEditText>(R.id.et_date_information))
        // A weight is enough to enable the button, because the date field starts filled with
        // today.
        val weightText = TextInputs.textLength(requireView().findViewById<TextInputEditText>(R.id.et_weight_information))

        // Habilitar el botón si los campos obligatorios no están vacíos
        requireView().findViewById<Button>(R.id.btn_save_weighing).isEnabled = dateText > 0 && weightText > 0
    }

    /**
     * Every check runs and sets or clears its own error even when an earlier one fails, so all
     * problems show at once; submitting needs all six flags to be true.
     */
    fun validateAndSubmit() {
        // Validar fecha
        val stringDate = requireView().findViewById<TextInputEditText>(R.id.et_date_information).text.toString()
        val format =
            SimpleDateFormat(viewModel.settings.getRegionalConfiguration().date, Locale.getDefault())
        // These stay null if either parse throws.
        var dateToCheck: Date? = null
        var todayParsed: Date? = null
        // Any parse failure is swallowed, so both dates remain null.
        try {
            dateToCheck = format.parse(stringDate)
            // Today is formatted and parsed back so it carries the same precision as the pattern;
            // with a date-only pattern both sides fall at midnight and today's own date compares
            // equal.
            todayParsed = format.parse(format.format(Calendar.getInstance().time))
        } catch (e: Exception) {
            // No hacer nada si hay error
        }
        // The date is invalid only when both parses worked and the entry is later than today; an
        // entry for tomorrow fails, while unparseable text counts as valid here.
        val isDateValid = !(dateToCheck != null && todayParsed != null && dateToCheck.time > todayParsed.time)
        requireView().findViewById<TextInputLayout>(R.id.et_date_layout).error =
            if (isDateValid) {
                null
            } else {
                getString(R.string.txt_date_registry_error)
            }

        // Validar peso
        val rangeWeight = ValidationRanges.weightKg
        // The parsed weight is checked against ValidationRanges.weightKg in both unit modes, with
        // isImperial passed to parseWeight.
        val weightAux =
            InputParsers.parseWeight(
                requireView().findViewById<TextInputEditText>(R.id.et_weight_information),
                viewModel.isImperial()
            )
        // Kotlin's in on a range includes both bounds.
        val isWeightRegisterValid = weightAux in rangeWeight
        requireView().findViewById<TextInputLayout>(R.id.et_weight_layout).error =
            if (isWeightRegisterValid) {
                null
            } else {
                // In imperial mode the kilogram bounds are shown in pounds at 2.20462 lb per kg.
                // For a lower bound of 20 kg: 20 × 2.20462 = 44.0924, plus 0.01 = 44.1024, rounded
                // to two decimals gives 44.1.
                getString(
                    R.string.txt_incorrect_value,
                    if (viewModel.isImperial()) {
                        NumberFormatUtils.format(
                            NumberFormatUtils.round(rangeWeight.start.toDouble() * 2.20462 + 0.01, 2)
                        )
                    } else {
                        NumberFormatUtils.format(rangeWeight.start, 1)
                    },
                    if (viewModel.isImperial()) {
                        // The upper bound gets no 0.01 added and is rounded to one decimal, so 150
                        // kg shows as 330.7.
                        NumberFormatUtils.format(
                            NumberFormatUtils.round(rangeWeight.endInclusive.toDouble() * 2.20462, 1)
                        )
                    } else {
                        NumberFormatUtils.format(rangeWeight.endInclusive, 1)
                    }
                )
            }

        // Validar altura
        val rangeHeight = ValidationRanges.height
        // Height is optional; in imperial mode it counts as empty only when both feet and inches
        // are blank, so filling just one sends both to parseFeetInches.
        val isEmptyField =
            if (viewModel.isImperial()) {
                TextInputs.textLength(requireView().findViewById<TextInputEditText>(R.id.et_height_inches_information)) == 0 &&
                    TextInputs.textLength(requireView().findViewById<TextInputEditText>(R.id.et_height_feet_information)) == 0
            } else {
                TextInputs.textLength(requireView().findViewById<TextInputEditText>(R.id.et_height_internacional_information)) == 0
            }
        val isHeightRegisterValid =
            if (isEmptyField) {
                true
            } else if (viewModel.isImperial()) {
                val heightFeetField = requireView().findViewById<TextInputEditText>(R.id.et_height_feet_information)
                val heightInchesField = requireView().findViewById<TextInputEditText>(R.id.et_height_inches_information)
                InputParsers.parseFeetInches(heightFeetField, heightInchesField) in rangeHeight
            } else {
                val field = requireView().findViewById<TextInputEditText>(R.id.et_height_internacional_information)
                InputParsers.parseCentimeters(field) in rangeHeight
            }
        // On success all three height layouts are cleared whatever the mode, which also removes
        // errors left over from the other mode.
        if (isHeightRegisterValid) {
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_feet).error = null
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_inches).error = null
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_internacional).error = null
        } else {
            // Imperial mode shows a confirmation-style message on the inches layout only, not the
            // numeric range.
            if (viewModel.isImperial()) {
                requireView().findViewById<TextInputLayout>(R.id.et_height_layout_inches).error =
                    getString(R.string.txt_are_you_sure_height)
            } else {
                // The metric error prints the range bounds with toString rather than through
                // NumberFormatUtils.
                requireView().findViewById<TextInputLayout>(
                    R.id.et_height_layout_internacional
                ).error =
                    getString(
                        R.string.txt_incorrect_value,
                        rangeHeight.start.toString(),
                        rangeHeight.endInclusive.toString()
                    )
            }
        }

        // Validar IMC
        val isIMCValid =
            if (TextInputs.textLength(requireView().findViewById<TextInputEditText>(R.id.et_imc_information)) == 0) {
                // An empty imc field is valid; only entered text is parsed and range-checked.
                true
            } else {
                val imcAux =
                    InputParsers.parseDecimal(requireView().findViewById<TextInputEditText>(R.id.et_imc_information))
                imcAux in ValidationRanges.imc
            }
        requireView().findViewById<TextInputLayout>(R.id.et_imc_layout).error =
            if (isIMCValid) {
                null
            } else {
                getString(
                    R.string.txt_incorrect_value,
                    NumberFormatUtils.format(ValidationRanges.imc.start, 1),
                    NumberFormatUtils.format(ValidationRanges.imc.endInclusive, 1)
                )
            }

        // Validar porcentaje de grasa
        val isFatPercentageValid =
            if (TextInputs.textLength(requireView().findViewById<TextInputEditText>(R.id.et_percentage_grease_information)) == 0) {
                // Fat percentage is optional in the same way: blank passes, text must fall in
                // ValidationRanges.grease.
                true
            } else {
                val fatAux =
                    InputParsers.parseDecimal(
                        requireView().findViewById<TextInputEditText>(R.id.et_percentage_grease_information)
                    )
                fatAux in ValidationRanges.grease
            }
        // The layout id is used exactly as spelled in the layout resource.
        requireView().findViewById<TextInputLayout>(R.id.et_percentega_grease_layout).error =
            if (isFatPercentageValid) {
                null
            } else {
                getString(
                    R.string.txt_incorrect_value,
                    NumberFormatUtils.format(ValidationRanges.grease.start, 1),
                    NumberFormatUtils.format(ValidationRanges.grease.endInclusive, 1)
                )
            }

        // Validar masa muscular
        val isMuscularMassValid =
            if (TextInputs.textLength(requireView().findViewById<TextInputEditText>(R.id.et_muscle_mass_information)) == 0) {
                // A blank muscle mass passes; entered text is parsed with the same unit handling
                // as the weight.
                true
            } else {
                val muscleAux =
                    InputParsers.parseWeight(
                        requireView().findViewById<TextInputEditText>(R.id.et_muscle_mass_information),
                        viewModel.isImperial()
                    )
                muscleAux in ValidationRanges.muscle
            }
        requireView().findViewById<TextInputLayout>(R.id.et_muscle_mass_layout).error =
            if (isMuscularMassValid) {
                null
            } else {
                getString(
                    R.string.txt_incorrect_value,
                    if (viewModel.isImperial()) {
                        // Uses the same pound conversion and rounding as the weight bounds: lower
                        // bound plus 0.01 at two decimals, upper bound at one decimal.
                        NumberFormatUtils
                            .format(
                                NumberFormatUtils.round(ValidationRanges.muscle.start.toDouble() * 2.20462 + 0.01, 2)
                            )
                    } else {
                        NumberFormatUtils.format(
                            ValidationRanges.muscle.start,
                            1
                        )
                    },
                    if (viewModel.isImperial()) {
                        NumberFormatUtils
                            .format(
                                NumberFormatUtils
                                    .round(ValidationRanges.muscle.endInclusive.toDouble() * 2.20462, 1)
                            )
                    } else {
                        NumberFormatUtils.format(
                            ValidationRanges.muscle.endInclusive,
                            1
                        )
                    }
                )
            }

        // Enviar datos si todo es válido
        if (isDateValid &&
            isWeightRegisterValid &&
            isHeightRegisterValid &&
            isIMCValid &&
            isFatPercentageValid &&
            isMuscularMassValid
        ) {
            // The loading overlay is shown before the values are parsed again and sent.
            requireView().findViewById<FrameLayout>(R.id.frame_loading).visibility = View.VISIBLE
            // Convertir la fecha del formato configurado a yyyy-MM-dd
            val sdfEntrada = SimpleDateFormat(viewModel.settings.getRegionalConfiguration().date)
            val sdfSalida = SimpleDateFormat("yyyy-MM-dd")
            val date =
                sdfSalida.format(
                    sdfEntrada.parse(
                        requireView().findViewById<TextInputEditText>(R.id.et_date_information).text.toString()
                    )
                )

            // Height and the optional values are parsed again from the fields rather than reused
            // from validation, so empty optional fields pass on whatever the parsers return for
            // blank text.
            val height =
                if (viewModel.isImperial()) {
                    InputParsers.parseFeetInches(
                        requireView().findViewById<TextInputEditText>(R.id.et_height_feet_information),
                        requireView().findViewById<TextInputEditText>(R.id.et_height_inches_information)
                    )
                } else {
                    InputParsers.parseCentimeters(
                        requireView().findViewById<TextInputEditText>(R.id.et_height_internacional_information)
                    )
                }
            // Parsed with the same isImperial flag that validation used, so the value sent matches
            // the one that was range-checked.
            val weight =
                InputParsers.parseWeight(
                    requireView().findViewById<TextInputEditText>(R.id.et_weight_information),
                    viewModel.isImperial()
                )
            val imc = InputParsers.parseDecimal(requireView().findViewById<TextInputEditText>(R.id.et_imc_information))
            val percentageGrease =
                InputParsers.parseDecimal(
                    requireView().findViewById<TextInputEditText>(R.id.et_percentage_grease_information)
                )
            val muscleMass =
                InputParsers.parseWeight(
                    requireView().findViewById<TextInputEditText>(R.id.et_muscle_mass_information),
                    viewModel.isImperial()
                )
            // Runs in the view model's scope, which outlives this fragment's view, so leaving the
            // screen does not cancel the submit.
            viewModel.viewModelScope.launch {
                viewModel.submitWeighing(
                    height,
                    date,
                    weight,
                    imc,
                    percentageGrease,
                    muscleMass
                )
            }
        }
    }
}
