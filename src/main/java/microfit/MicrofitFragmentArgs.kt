package microfit

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the Microfit screen in the health-test graph: its title. */
class MicrofitFragmentArgs(@JvmField val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = MicrofitFragmentArgs(bundle.getString("title") ?: "")
    }
}
