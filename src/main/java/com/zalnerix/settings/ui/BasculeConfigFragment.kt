package com.zalnerix.settings.ui

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.settings.BasculeConfig
import app.dialog.ConfirmationDialog
import app.dialog.DialogObligationData
import app.click.ClickHandler
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.BasculeConfigViewModel
import utils.ValidationRanges
import kotlin.math.roundToInt
import java.util.Locale

class BasculeConfigFragment : Fragment() {

    private val viewModel: BasculeConfigViewModel by viewModel()
    private val args: BasculeConfigFragmentArgs by navArgs()

    /**
     * -1 means nothing is selected. It falls outside the ranges in updateSaveButton, so the save
     * button stays disabled.
     */
    private var selectedType = -1
    private var selectedSubtype = -1

    private val configObserver = Observer<BasculeConfig> { config ->
        selectedType = config.type
        selectedSubtype = config.subtype
        requireView().findViewById<TextView>(R.id.et_height_internacional).text = if (config.height > 0) config.height.toString() else ""
        requireView().findViewById<TextView>(R.id.et_birthdate_bascule).text = config.birthdate
        requireView().findViewById<View>(R.id.et_birthdate_bascule).setOnClickListener(ClickHandler(this, config))
        requireView().findViewById<RadioGroup>(R.id.rg_bascule_type).check(checkedId(R.id.rg_bascule_type, config.type))
        requireView().findViewById<RadioGroup>(R.id.rg_bascule_subtype).check(checkedId(R.id.rg_bascule_subtype, config.subtype))
        updateSaveButton()
    }
    // A refused save is a height out of range: the notice gives the range; a saved profile closes the screen.
    private val savedObserver = Observer<Boolean> { saved -> if (saved) requireActivity().onBackPressed() else showHeightDialog() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bascule_config, container, false)
    }

    /**
     * Both observers are fields reused across views, so they are removed here and added again in
     * onViewCreated.
     */
    override fun onDestroyView() {
        viewModel.basculeConfig.removeObserver(configObserver)
        viewModel.basculeState.removeObserver(savedObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Configuración del ViewModel
         */
        viewModel.basculeConfig.observe(viewLifecycleOwner, configObserver)
        // Registered before basculeConfig is assigned below, so the loaded config is delivered to
        // configObserver.
        viewModel.basculeState.observe(viewLifecycleOwner, savedObserver)

        /**
         * Visibilidad de los campos de estatura
         * según el sistema de medida
         */
        if (viewModel.isImperial()) {
            // Exactly one height input is visible: the imperial layout or the international field.
            requireView().findViewById<LinearLayout>(R.id.ly_imperial_height).visibility = View.VISIBLE
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_internacional).visibility = View.GONE
        } else {
            requireView().findViewById<TextInputLayout>(R.id.et_height_layout_internacional).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ly_imperial_height).visibility = View.GONE
        }

        /**
         * Asignación de listeners
         */

        //componentes
        requireView().findViewById<Button>(R.id.bt_save_data_access).setOnClickListener { viewModel.save(formConfig()) }
        // Type and subtype are the index of the checked button in their group.
        for (group in listOf(R.id.rg_bascule_type, R.id.rg_bascule_subtype)) {
            requireView().findViewById<RadioGroup>(group).setOnCheckedChangeListener { radioGroup, id ->
                val index = radioGroup.indexOfChild(radioGroup.findViewById(id))
                if (group == R.id.rg_bascule_type) selectedType = index else selectedSubtype = index
                updateSaveButton()
            }
        }
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            requireActivity().onBackPressed()
        }

        /**
         * Carga de la configuración guardada en el [LiveData]
         */
        viewModel.basculeConfig.value = viewModel.basculeRepository.getBasculeConfig()


    }


    /** The stored profile with what the form holds now: height, type and subtype. */
    private fun formConfig(): BasculeConfig {
        val height = requireView().findViewById<TextView>(R.id.et_height_internacional).text.toString().toIntOrNull() ?: 0
        return viewModel.basculeConfig.value!!.copy(height = height, type = selectedType, subtype = selectedSubtype)
    }

    /** The id of the group's button at [index]; -1 (none checked) out of range. */
    private fun checkedId(group: Int, index: Int): Int =
        requireView().findViewById<RadioGroup>(group).getChildAt(index)?.id ?: -1

    /**
     * Habilita el botón de guardar si ambos valores seleccionados están en rango
     */
    fun updateSaveButton() {
        // Valid types are 0 and 1, and valid subtypes are 0 to 3. For example, type 1 with subtype
        // 3 enables the button, while 2 or -1 do not.
        requireView().findViewById<Button>(R.id.bt_save_data_access).isEnabled =
            selectedType in 0 until 2 && selectedSubtype in 0 until 4
    }

    /**
     * Diálogo que muestra el resumen de los rangos de altura
     */
    fun showHeightDialog() {
        val title = getString(R.string.txt_bascule_height_title)
        var message = ""
        if (viewModel.isImperial()) {
            ValidationRanges.heightRange.run {
                // Each bound is given in whole feet and the inches left over; 150 cm gives 4 ft 11 in.
                message = getString(
                    R.string.txt_bascule_height_message_imperial,
                    (first / 2.54 / 12).toInt(),
                    (first / 2.54 % 12).roundToInt(),
                    (last / 2.54 / 12).toInt(),
                    (last / 2.54 % 12).roundToInt()
                )
            }
        } else
            message = getString(
                R.string.txt_bascule_height_message,
                ValidationRanges.heightRange.first,
                ValidationRanges.heightRange.last
            )
        val obligationData =
            DialogObligationData(
                title = title,
                message = message,
                acceptText = getString(R.string.btn_txt_accept)
            )
        // Shown on the child fragment manager so the dialog belongs to this fragment.
        ConfirmationDialog().apply {
            data = obligationData
        }.show(childFragmentManager, "HEIGHT_DIALOG_OBLIGATION")
    }

    /**
     * Listener de selección de fecha
     */
    val dateSetListener: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, month, day ->
            // month is zero-based; the profile keeps the date as yyyy-MM-dd, with the rest of the form as it is.
            viewModel.basculeConfig.value = formConfig().copy(birthdate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        }
}
