/*
 * Handles smart-scale weigh-ins: each reading from the SmartScale listener is saved as today's
 * weighing through ManualWeightViewModel and listed as nine body-composition rows. The listener
 * lives on SmartScale, so this fragment sets it in onViewCreated and clears it in onDestroyView.
 * Readings are posted to the view's queue before they are handled. A false value on the saved
 * LiveData shows a generic error toast.
 */
package com.zalnerix.health.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MultiTypeAdapter
import app.ui.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.health.weight.WeightDataDetails
import com.zalnerix.common.entities.uimodel.health.weight.WeightDataDetailsType
import com.zalnerix.common.ui.ToolbarComponent
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import scale.ScaleReading
import scale.SmartScale
import uc.ManualWeightViewModel

/**
 * The smart-scale weigh-in: the member steps on the center's scale; the weigh-in it reads is
 * registered for today and its body-composition values are listed (MultiTypeAdapter type 2, a
 * tapped row opens its description). Closing (app.ui.click.ClickHandler kind 20) ends the screen.
 */
class WeighFragment : Fragment() {
    private val viewModel: ManualWeightViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_weigh, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The toolbar's back icon is handed to ClickHandler with this fragment.
        view.findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<View>(R.id.iv_back)
            .setOnClickListener(ClickHandler(this))
        view.findViewById<RecyclerView>(R.id.recycler_weight_details).layoutManager = LinearLayoutManager(requireContext())
        // Only a failed save gives feedback; a true value shows nothing.
        viewModel.saved.observe(viewLifecycleOwner) { saved ->
            if (!saved) Toast.makeText(requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_LONG).show()
        }
        // Posting runs onWeighIn on the view's main-thread queue, whatever thread the scale calls
        // back on.
        SmartScale.listener = { reading -> view.post { onWeighIn(view, reading) } }
    }

    override fun onDestroyView() {
        // Cleared before the view goes away, so the scale no longer posts readings into a
        // destroyed view.
        SmartScale.listener = null
        super.onDestroyView()
    }

    private fun onWeighIn(view: View, reading: ScaleReading) {
        // Locale.US keeps the yyyy-MM-dd date in ASCII digits whatever the device language is.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // The save runs in the view's lifecycle scope and is cancelled if the view is destroyed
        // first. The rows below are shown without waiting for it.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.submitWeighing(viewModel.settings.profile().height, today, reading.weight,
                reading.imc.toDouble(), reading.bodyFat.toDouble(), reading.muscleMass)
        }
        // Nine rows in a fixed order. Only visceral fat, basal metabolism and metabolic age carry
        // a description string; the others pass null.
        val details = arrayListOf(
            WeightDataDetails(WeightDataDetailsType.WEIGHT, reading.weight, null),
            WeightDataDetails(WeightDataDetailsType.MUSCLE_MASS, reading.muscleMass, null),
            WeightDataDetails(WeightDataDetailsType.BODY_FAT, reading.bodyFat, null),
            WeightDataDetails(WeightDataDetailsType.VISCERAL_FAT, reading.visceralFat, R.string.txt_weight_description_visceral_fat),
            WeightDataDetails(WeightDataDetailsType.BASAL_METABOLISM, reading.basalMetabolism, R.string.txt_weight_description_basal_metabolism),
            WeightDataDetails(WeightDataDetailsType.BONE_MASS, reading.boneMass, null),
            WeightDataDetails(WeightDataDetailsType.PORCENTAGE_WATER, reading.water, null),
            WeightDataDetails(WeightDataDetailsType.IMC, reading.imc, null),
            WeightDataDetails(WeightDataDetailsType.METABOLIC_AGE, reading.metabolicAge, R.string.txt_weight_description_metabolic_age)
        )
        // A new adapter replaces the old one on each reading, so only the latest weigh-in is
        // listed.
        view.findViewById<RecyclerView>(R.id.recycler_weight_details).adapter =
            MultiTypeAdapter(details, viewModel.settings.getRegionalConfiguration())
    }
}
