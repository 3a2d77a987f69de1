package nutrition

import android.os.Bundle
import androidx.navigation.NavArgs

/** The arguments of the nutritional-analysis screen in the health-test graph: its title. */
class NutritionalAnalysisFragmentArgs(@JvmField val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = NutritionalAnalysisFragmentArgs(bundle.getString("title") ?: "")
    }
}
