/*
 * Inflates the screen shown once a diet has been generated, and its single button navigates
 * through an action to the diet fragment.
 */
package com.zalnerix.diet.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.proyecto.cmasclub.tgcustom.R

/** The diet has been generated: the member goes on to today's menu. */
class StartDietFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_start_diet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_start_diet).setOnClickListener {
            // The destination is whatever the navigation graph binds
            // action_startDiet_to_dietFragment to.
            Navigation.findNavController(view).navigate(R.id.action_startDiet_to_dietFragment)
        }
    }
}
