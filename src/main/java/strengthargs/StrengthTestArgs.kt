package strengthargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the strength screen in the health-test graph: its title. */
class StrengthTestArgs(@JvmField val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = StrengthTestArgs(bundle.getString("title") ?: "")
    }
}
