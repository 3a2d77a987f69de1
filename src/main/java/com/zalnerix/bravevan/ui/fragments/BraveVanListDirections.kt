/*
 * Builds the navigation directions for the two info screens. Both actions put the same three keys,
 * and they differ only in their action id and in whether captureInfo is null, which is what
 * BraveVanInfoFragment tests to choose its mode.
 */
package com.zalnerix.bravevan.ui.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import app.induction.PrimaryColor
import com.proyecto.cmasclub.tgcustom.R

/** From the induction task list to its instructions and thanks screens. */
object BraveVanListDirections {
    fun actionToInstructions(logo: Int, primaryColor: PrimaryColor?): NavDirections =
        Directions(R.id.action_to_instructions, logo, primaryColor, null)

    fun actionToThanks(logo: Int, primaryColor: PrimaryColor?, captureInfo: String): NavDirections =
        Directions(R.id.action_to_thanks, logo, primaryColor, captureInfo)

    private data class Directions(
        val id: Int,
        val logo: Int,
        val primaryColor: PrimaryColor?,
        val captureInfo: String?
    ) : NavDirections {
        override fun getActionId(): Int = id

        // captureInfo is stored even when null; for the instructions action it is null, so the
        // fragment reads no value and shows instructions.
        override fun getArguments(): Bundle = Bundle().apply {
            putInt("logo", logo)
            // primaryColor may be null here; the fragment then leaves the button color alone.
            putSerializable("primaryColor", primaryColor)
            putString("captureInfo", captureInfo)
        }
    }
}
