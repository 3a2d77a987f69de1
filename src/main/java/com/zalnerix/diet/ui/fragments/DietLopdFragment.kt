/*
 * Shows the diet's data-protection consent and reacts to the view model's lopdAccepted result.
 * Accept disables its button and calls acceptLopd. True navigates to diet generation or to the
 * diet, false shows an error toast and enables the button again, and null does nothing. Cancel
 * finishes the whole activity.
 */
package com.zalnerix.diet.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.proyecto.cmasclub.tgcustom.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodels.DietViewModel

/**
 * The diet's data-protection consent. Accepted, it leads to the diet generation when the member
 * has no diet yet (argument generateDiet), else to the diet.
 */
class DietLopdFragment : Fragment() {
    private val dietViewModel: DietViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_diet_lopd, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val navController = Navigation.findNavController(view)
        view.findViewById<View>(R.id.btn_accept_lopd).setOnClickListener {
            // Disabling the button stops repeated taps from calling acceptLopd again before a
            // result arrives.
            it.isEnabled = false
            dietViewModel.acceptLopd()
        }
        view.findViewById<View>(R.id.btn_cancel_lopd).setOnClickListener { requireActivity().finish() }
        dietViewModel.lopdAccepted.observe(viewLifecycleOwner) { accepted ->
            when (accepted) {
                true -> navController.navigate(
                    if (requireArguments().getBoolean("generateDiet")) R.id.action_lopd_to_generate_diet
                    else R.id.action_lopd_to_dietFragment
                )
                false -> {
                    Toast.makeText(requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
                    // Enabling the button again lets the member retry after a failed acceptance.
                    view.findViewById<View>(R.id.btn_accept_lopd).isEnabled = true
                }
                null -> {}
            }
        }
    }
}
