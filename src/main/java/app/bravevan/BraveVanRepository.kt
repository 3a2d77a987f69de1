/*
 * Wraps five member-scoped calls to the induction assistant API. Each suspend method builds a full
 * URL from the members base URL resource plus a formatted endpoint resource that embeds the
 * logged-in member's id from LoginRepository. It then awaits the API call. Any Exception,
 * including one thrown while building the URL, becomes Result.Failure with a null second argument.
 * The methods share no state beyond the injected context, repository and API, so they can be
 * called in any order.
 */
package app.bravevan

import android.content.Context

import app.repository.LoginRepository

import result.Result

import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.onboarding.CancelSheduleTask
import com.zalnerix.common.entities.api.onboarding.GetSheduleTask
import com.zalnerix.common.entities.api.onboarding.OnBoardingTaskList
import com.zalnerix.common.entities.api.onboarding.SheduleTaskMember
import com.zalnerix.common.entities.api.onboarding.TaskAvailabilityList

import api.InductionAssistantApi

class BraveVanRepository(
        private val context: Context,
        private val loginRepository: LoginRepository,
        private val braveVanApi: InductionAssistantApi
) {

    suspend fun getSheduleTask(taskId: Int, taskInstanceID: Int): Result<GetSheduleTask> {
        try {
            // Format arguments fill the endpoint placeholders in this order: member id, task
            // instance id, task id, so the string resource must expect that order.
            val url =
                    context.getString(R.string.url_base_members) + context.getString(
                            R.string.endpoint_get_shedule_task, loginRepository.getMemberId(), taskInstanceID, taskId
                    )
            return Result.Success(braveVanApi.getSheduleTask(url).await())
        } catch (e: Exception) {
            return Result.Failure(e, null)
        }
    }

    suspend fun sheduleTaskMember(taskId: Int, taskInstanceID: Int, centerId: Int, dateAndIntervalID: String):
            Result<Unit> {
        try {
            val url =
                    context.getString(R.string.url_base_members) + context.getString(
                            R.string.endpoint_shedule_task_member, loginRepository.getMemberId()
                    )
            // The chosen date-and-interval id is sent as appointmentTaskCenterUID, and the member
            // id travels only in the URL, not in the body.
            val sheduleTaskMember =
                    SheduleTaskMember(
                            appointmentTaskCenterUID = dateAndIntervalID,
                            centerId = centerId,
                            taskId = taskId,
                            taskInstanceId = taskInstanceID
                    )

           // The response body is ignored, so Success only means the request completed without
           // throwing.
           braveVanApi.sheduleTaskMember(url, sheduleTaskMember).await()
            return Result.Success(Unit)
        } catch (e: Exception) {
            return Result.Failure(e, null)
        }
    }

    suspend fun getTaskAvailability(instanceEventID: Int, appointmentTaskCenterUID: String):
            Result<TaskAvailabilityList> {
        try {
            // appointmentTaskCenterUID is a String formatted into the path after the member and
            // event ids, so its placeholder must accept text.
            val url =
                    context.getString(R.string.url_base_members) + context.getString(
                            R.string.endpoint_get_task_available,
                            loginRepository.getMemberId(),
                            instanceEventID,
                            appointmentTaskCenterUID
                    )
            return Result.Success(braveVanApi.getTaskAvailability(url).await())
        } catch (e: Exception) {
            return Result.Failure(e, null)
        }
    }

    suspend fun cancelSheduleTask(taskInstanceID: Int, appointmentTaskUID: Int): Result<Unit> {
        try {
            val url =
                    context.getString(R.string.url_base_members) + context.getString(
                            R.string.endpoint_cancel_shedule_task,
                            loginRepository.getMemberId(),
                            taskInstanceID
                    )
            // Only the appointment id goes in the body, while the task instance id is carried in
            // the URL.
            val cancelSheduleTask = CancelSheduleTask(appointmentTaskUID = appointmentTaskUID)
           braveVanApi.cancelSheduleTask(url, cancelSheduleTask).await()
            return Result.Success(Unit)
        } catch (e: Exception) {
            return Result.Failure(e, null)
        }
    }

        suspend fun getOnBoardingTasks(): Result<OnBoardingTaskList> {
            try {
                // This endpoint takes only the member id, so the list returned covers that
                // member's onboarding tasks.
                val url =
                        context.getString(R.string.url_base_members) + context.getString(
                                R.string.endpoint_get_onboarding_tasks,
                                loginRepository.getMemberId()
                        )
                return Result.Success(braveVanApi.getOnBoardingTasks(url).await())
            } catch (e: Exception) {
                return Result.Failure(e, null)
            }
    }
}
