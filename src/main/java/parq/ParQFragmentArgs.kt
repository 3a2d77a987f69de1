package parq

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the PAR-Q screen in the health-test graph: its title. */
class ParQFragmentArgs(@JvmField val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ParQFragmentArgs(bundle.getString("title") ?: "")
    }
}
