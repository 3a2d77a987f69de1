/*
 * Inflates the screen for a day with no diet menu and wires its back button to pop the navigation
 * back stack, which returns to the screen that opened it.
 */
package com.zalnerix.diet.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.proyecto.cmasclub.tgcustom.R

/** A day the diet has no menu for; back returns to the week. */
class InferiorDayFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_inferior_day, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_back_inferior_day).setOnClickListener {
            // The controller is looked up from the view when the button is clicked.
            Navigation.findNavController(view).popBackStack()
        }
    }
}
