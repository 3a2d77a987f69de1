/*
 * Passes one booked task's details between screens as a single Serializable under the key
 * "details". toBundle and fromBundle use the same key, so a bundle made by one is read back by the
 * other.
 */
package com.zalnerix.externalactivities.ui.fragment

import android.os.Bundle
import androidx.navigation.NavArgs
import java.io.Serializable

/** The booked external activity or service: which task instance, its photo and its length in minutes. */
data class ExternalActivityDetails(
    val taskId: Int,
    val taskInstanceId: Int,
    val urlPhoto: String? = null,
    val duration: Int = 0
) : Serializable

data class ExternalActivityFragmentArgs(@JvmField val details: ExternalActivityDetails) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putSerializable("details", details) }

    companion object {
        /**
         * A bundle without "details", or holding a value of another type, throws
         * IllegalArgumentException instead of producing arguments.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ExternalActivityFragmentArgs =
            ExternalActivityFragmentArgs(
                bundle.getSerializable("details") as? ExternalActivityDetails
                    ?: throw IllegalArgumentException("Required argument \"details\" is missing")
            )
    }
}
