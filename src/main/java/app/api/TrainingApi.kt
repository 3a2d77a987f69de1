/*
 * Declares the routine's Retrofit calls and FinishWorkout, the body that the finish call sends.
 * Reads return parsed models. The state-changing POSTs return Response<Void>, so callers check the
 * status. cancelExercise is the exception: it returns an Exercise decoded from the answer.
 */
package app.api

import com.zalnerix.common.entities.api.selftraining.Objective
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import com.zalnerix.common.entities.api.training.sessions.SessionResume
import com.zalnerix.common.entities.api.training.workout.Session
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The member's routine: its sessions and one session's exercises. */
interface TrainingApi {
    @GET
    fun getSessions(@Url url: String): Deferred<SessionResume>

    @GET
    fun getWorkout(@Url url: String): Deferred<Session>

    /**
     * FinishWorkout is sent as its single validateAll flag.
     */
    @POST
    fun finishWorkout(@Url url: String, @Body body: FinishWorkout): Deferred<Response<Void>>

    /**
     * No body is sent, so the URL alone must identify the exercise.
     */
    @POST
    fun validateExercise(@Url url: String): Deferred<Response<Void>>

    @POST
    fun cancelExercise(@Url url: String): Deferred<Exercise>

    @GET
    fun getHistoricalSessions(@Url url: String): Deferred<HistoricalSessionsList>

    /**
     * The answer is typed as ArrayList, so callers get a mutable list.
     */
    @GET
    fun getSelfTrainingObjectives(@Url url: String): Deferred<ArrayList<Objective>>

    @GET
    fun getSelfTrainingTemplate(@Url url: String): Deferred<WorkoutSession>

    /**
     * The template to assign is named only in the URL; no body is sent.
     */
    @POST
    fun assignSelfTrainingTemplate(@Url url: String): Deferred<Response<Void>>
}

/** validateAll: the session's pending exercises are validated as it finishes. */
data class FinishWorkout(val validateAll: Boolean)
