/*
 * Holds the generate-diet to start-diet navigation action and a kilogram-to-pound conversion.
 */
package com.zalnerix.diet.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R

object GenerateDietFragmentDirections {
    fun actionGenerateDietFragmentToStartDietFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_generateDietFragment_to_startDietFragment)
}

/**
 * For 70 kg, 154.3236 lb times 10 rounds to 1543, giving 154.3.
 */
fun kgToLb(kg: Double): Double = Math.round(kg * 2.20462262 * 10) / 10.0
