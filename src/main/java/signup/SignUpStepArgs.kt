/*
 * Carries sign-up state between navigation steps in a Bundle with two serializable entries, center
 * and registerData. Each step's args class reads them back through fromBundle. toBundle rebuilds
 * the same bundle, so when a step sets a field on registerData, the change goes on to the next
 * step.
 */
package signup

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.register.RegisterData
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem

/** What each sign-up step hands on: the center's units, the center and the data collected so far. */
open class SignUpStepArgs(bundle: Bundle) : NavArgs {
    /**
     * A missing or wrongly typed entry makes these casts throw when the args are built.
     */
    val center: CentersToRegisterItem = bundle.getSerializable("center") as CentersToRegisterItem
    val registerData: RegisterData = bundle.getSerializable("registerData") as RegisterData
    /**
     * This value is derived from the center, so the bundle never stores it.
     */
    val settings: RegionalConfigurationDataSettings = center.regionalConfiguration

    fun toBundle(): Bundle = signUpStepArgs(center, registerData)
}

fun signUpStepArgs(center: CentersToRegisterItem, registerData: RegisterData): Bundle =
    bundleOf("center" to center, "registerData" to registerData)

/** The gender step's arguments. */
class GenderViewModel(bundle: Bundle) : SignUpStepArgs(bundle) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = GenderViewModel(bundle)
    }
}

/** The birth-date step's arguments. */
class BirthdayViewModel(bundle: Bundle) : SignUpStepArgs(bundle) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = BirthdayViewModel(bundle)
    }
}

/** The height step's arguments. */
class HeightViewModel(bundle: Bundle) : SignUpStepArgs(bundle) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = HeightViewModel(bundle)
    }
}
