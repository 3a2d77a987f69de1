/*
 * Turns a booking action from the task list into a BookingData argument and navigates with
 * ActionToBookingAction on the given NavController.
 */
package app.induction.navigation

import androidx.navigation.NavController
import com.zalnerix.common.entities.uimodel.elbemex.BookingAction
import com.zalnerix.common.entities.uimodel.elbemex.BookingData
import zd.ActionToBookingAction

/** Opens a task's booking step from the induction assistant's task list. */
class BraveVanNavigator(private val navController: NavController) {
    fun openBookingAction(action: BookingAction) {
        // Fields are renamed on the way: modalityName becomes name, modalityDescription becomes
        // description, and time becomes duration.
        navController.navigate(
            ActionToBookingAction(
                BookingData(
                    idTask = action.idTask,
                    idMemberGroupTask = action.idMemberGroupTask,
                    name = action.modalityName,
                    description = action.modalityDescription,
                    duration = action.time,
                    type = action.type
                )
            )
        )
    }
}
