package ui.adapter

import android.view.View
import androidx.core.os.bundleOf
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.DiaryActivityItem
import com.zalnerix.common.entities.uimodel.braveVan.BraveVanConfigData
import com.zalnerix.common.entities.uimodel.elbemex.BookingActionType
import com.zalnerix.common.entities.uimodel.elbemex.BookingData
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityDetails
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragmentArgs
import directions.InductionAssistantConfigState

/**
 * A coming activity's row: a booked activity (kind 0) opens the member's reservations on it
 * (idBooking, its schedule), an induction task (1) the induction assistant on its appointment (one
 * the staff assigned has no idTask), a service (2) its details. Acts only from the diary tab.
 */
class DiaryItemClickListener(
    private val item: DiaryActivityItem,
    private val holder: DiaryActivityViewHolder,
    private val kind: Int
) : View.OnClickListener {

    constructor(holder: DiaryActivityViewHolder, item: DiaryActivityItem) : this(item, holder, 0)

    override fun onClick(view: View) {
        val navController = holder.navController
        if (navController.currentDestination?.id != R.id.main_diary) return
        if (kind == 1) navController.navigate(InductionAssistantConfigState(BraveVanConfigData(bookingAction =
            if (item.idTask == 0) BookingData(idTask = item.idItem, idStaffAssignTask = item.idItem, name = item.name)
            else BookingData(item.idTask, item.idItem, name = item.name, type = BookingActionType.CANCEL_APPOINTMENT))))
        else if (kind == 2) navController.navigate(R.id.nav_to_external_activity, ExternalActivityFragmentArgs(
            ExternalActivityDetails(item.idTask, item.idItem, item.urlImage, item.duration)).toBundle())
        else navController.navigate(R.id.nav_to_my_reservations, bundleOf("idBooking" to item.idItem))
    }
}
