/*
 * Declares the induction assistant's calls. The three GETs return parsed models. The two POSTs
 * return Response<Unit>, whose status the caller checks, as AssignTaskRepository does.
 */
package api

import com.zalnerix.common.entities.api.onboarding.CancelSheduleTask
import com.zalnerix.common.entities.api.onboarding.GetSheduleTask
import com.zalnerix.common.entities.api.onboarding.OnBoardingTaskList
import com.zalnerix.common.entities.api.onboarding.SheduleTaskMember
import com.zalnerix.common.entities.api.onboarding.TaskAvailabilityList
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The members server's induction assistant: tasks, free slots and appointments. */
interface InductionAssistantApi {
    @GET
    fun getSheduleTask(@Url url: String): Deferred<GetSheduleTask>

    @POST
    fun sheduleTaskMember(@Url url: String, @Body body: SheduleTaskMember): Deferred<Response<Unit>>

    @GET
    fun getTaskAvailability(@Url url: String): Deferred<TaskAvailabilityList>

    /**
     * The booking to cancel travels in the CancelSheduleTask body. AssignTaskRepository builds
     * that body from a single booking id.
     */
    @POST
    fun cancelSheduleTask(@Url url: String, @Body body: CancelSheduleTask): Deferred<Response<Unit>>

    @GET
    fun getOnBoardingTasks(@Url url: String): Deferred<OnBoardingTaskList>
}
