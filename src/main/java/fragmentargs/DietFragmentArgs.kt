package fragmentargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.diet.DietViewData

/** DietFragment's arguments: the diet day to show, or none for today's. */
data class DietFragmentArgs(val dietDay: DietViewData? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DietFragmentArgs {
            bundle.classLoader = DietViewData::class.java.classLoader
            return DietFragmentArgs(bundle.getParcelable("dietDay"))
        }
    }
}
