/*
 * Rebuilds the "tasks" argument that ActionToBraveVanList stores. The serialized array is cast
 * element by element to OnBoardingTask, and a missing key gives null tasks.
 */
package zd

import android.os.Bundle
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.api.onboarding.OnBoardingTask

data class BraveVanListArgs(val tasks: Array<OnBoardingTask>?) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): BraveVanListArgs =
            BraveVanListArgs((bundle.getSerializable("tasks") as Array<*>?)?.map { it as OnBoardingTask }?.toTypedArray())
    }
}
