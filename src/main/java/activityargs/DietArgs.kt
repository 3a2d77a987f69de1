package activityargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.diet.DietViewData

/** DietActivity's extras: the diet day it opens on, if any. */
data class DietArgs(val dietDay: DietViewData? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DietArgs {
            bundle.classLoader = DietViewData::class.java.classLoader
            return DietArgs(bundle.getParcelable("dietDay"))
        }
    }
}
