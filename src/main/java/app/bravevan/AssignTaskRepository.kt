/*
 * Wraps the induction assistant API for appointments that a staff member assigned. Each call
 * builds the full URL from the members base URL plus an endpoint filled with the member id from
 * LoginRepository and the staff id. It then awaits the request and returns a Result instead of
 * throwing.
 */
package app.bravevan

import android.content.Context
import api.InductionAssistantApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.onboarding.CancelSheduleTask
import com.zalnerix.common.entities.api.onboarding.GetSheduleTask
import result.Result

/** The appointments that the club's staff assigned to the member. */
class AssignTaskRepository(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val braveVanApi: InductionAssistantApi
) {
    suspend fun getStaffAssignTask(staffId: Int): Result<GetSheduleTask> = try {
        // The endpoint resource is a format string, filled in order with the member id and then
        // staffId.
        val url = context.getString(R.string.url_base_members) +
            context.getString(R.string.endpoint_get_staff_assign_task, loginRepository.getMemberId(), staffId)
        // Success wraps whatever the server returned. Any exception from building the URL, the
        // network or parsing falls to the catch.
        Result.Success(braveVanApi.getSheduleTask(url).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    suspend fun cancelAssignTask(bookingId: Int, staffId: Int): Result<Unit> = try {
        val url = context.getString(R.string.url_base_members) +
            context.getString(R.string.endpoint_cancel_staff_assign_task, loginRepository.getMemberId(), staffId)
        val response = braveVanApi.cancelSheduleTask(url, CancelSheduleTask(bookingId)).await()
        // A non-2xx answer still completes normally, so the status is checked. Its HTTP message
        // becomes the failure's Throwable.
        if (response.isSuccessful) Result.Success(Unit) else Result.Failure(Throwable(response.message()), null)
    } catch (e: Exception) {
        Result.Failure(e, null)
    }
}
