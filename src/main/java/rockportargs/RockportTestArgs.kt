package rockportargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the Rockport screen in the health-test graph: its title. */
class RockportTestArgs(@JvmField val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RockportTestArgs(bundle.getString("title") ?: "")
    }
}
