package tracingargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the tracing screen in the health-test graph: its title. */
class TracingArgs(@JvmField val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = TracingArgs(bundle.getString("title") ?: "")
    }
}
