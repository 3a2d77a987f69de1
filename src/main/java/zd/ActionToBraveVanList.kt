package zd

import android.os.Bundle
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.onboarding.OnBoardingTask

/** To the induction's task list, with the tasks when they are already known. */
data class ActionToBraveVanList(val tasks: Array<OnBoardingTask>?) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_brave_van_list

    override fun getArguments(): Bundle = Bundle().apply { putSerializable("tasks", tasks) }
}
