/*
 * Holds the sport detail screen's navigation arguments and rebuilds them from a Bundle. fromBundle
 * reads "action" as an int, giving 0 when absent. It throws IllegalArgumentException, naming the
 * key, when "basicData" or "sport" is missing.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.training.addreplace.Sport
import com.zalnerix.common.entities.uimodel.training.AddOrReplaceBasicData

/** The sport detail's arguments: type 0 adds, 1 replaces; serieWrapped says where; exercise is the sport. */
data class SportDetailArgs(
    val type: Int,
    val serieWrapped: AddOrReplaceBasicData,
    val exercise: Sport
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SportDetailArgs = SportDetailArgs(
            bundle.getInt("action"),
            requireNotNull(bundle.getSerializable("basicData") as AddOrReplaceBasicData?) { "Argument \"basicData\" is missing" },
            requireNotNull(bundle.getSerializable("sport") as Sport?) { "Argument \"sport\" is missing" }
        )
    }
}
