/*
 * Wraps each TrainingApi call in a Result. Every address is url_workout followed by an endpoint
 * template filled with the stored user id and the call's own ids. A thrown exception becomes
 * Failure instead of escaping. Calls that return data give Success with the parsed body. Calls
 * that return only a response check isSuccessful, so a reply outside 2xx also becomes Failure.
 */
package app.training

import android.content.Context
import app.api.FinishWorkout
import app.api.TrainingApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.selftraining.Objective
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.historical.HistoricalSessionsList
import com.zalnerix.common.entities.api.training.sessions.SessionResume
import com.zalnerix.common.entities.api.training.workout.Session
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import result.Result

/** The member's routine from url_workout, for the user id of the stored session. */
class TrainingRepository(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val trainingApi: TrainingApi
) {
    /**
     * loginRepository.userId is read from the login preferences on each call, so the next request
     * after a change of account carries the new id.
     */
    suspend fun getSessions(): Result<SessionResume> = try {
        Result.Success(trainingApi.getSessions(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_get_sessions, loginRepository.userId)
        ).await())
    } catch (e: Exception) {
        // Failure carries the caught exception, and null as its second value.
        Result.Failure(e, null)
    }

    /**
     * Week and day pick the session; both fill the endpoint template after the user id, in that
     * order.
     */
    suspend fun getWorkout(numberWeek: Int, numberDay: Int): Result<Session> = try {
        Result.Success(trainingApi.getWorkout(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_get_workout_session, loginRepository.userId, numberWeek, numberDay)
        ).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    /**
     * validateAll goes in the request body as FinishWorkout; week and day go in the path.
     */
    suspend fun finishWorkout(numberWeek: Int, numberDay: Int, validateAll: Boolean): Result<Unit> = try {
        val response = trainingApi.finishWorkout(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_finish_workout_session, loginRepository.userId, numberWeek, numberDay),
            FinishWorkout(validateAll)
        ).await()
        // A reply outside 2xx does not throw here, so it is turned into Failure with the
        // response's message as the Throwable's message.
        if (response.isSuccessful) Result.Success(Unit) else Result.Failure(Throwable(response.message()), null)
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    /**
     * Validates one exercise detail of the routine; success carries no data.
     */
    suspend fun validateExercise(idExerciseDetail: Int): Result<Unit> = try {
        val response = trainingApi.validateExercise(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_validate_exercise, loginRepository.userId, idExerciseDetail)
        ).await()
        if (response.isSuccessful) Result.Success(Unit) else Result.Failure(Throwable(response.message()), null)
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    /** Cancels the exercise for reason; the server answers with the exercise as it is left. */
    suspend fun cancelExercise(idWorkoutHeader: Int, idExerciseDetail: Int, reason: Int): Result<Exercise> = try {
        // The template's arguments are, in order: user id, workout header, exercise detail,
        // reason.
        Result.Success(trainingApi.cancelExercise(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_cancel_exercise, loginRepository.userId, idWorkoutHeader, idExerciseDetail, reason)
        ).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    /**
     * Returns the past sessions of one exercise within the given workout header.
     */
    suspend fun getHistoricalSessions(idWorkoutHeader: Int, idExercise: Int): Result<HistoricalSessionsList> = try {
        Result.Success(trainingApi.getHistoricalSessions(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_get_historical_sessions, loginRepository.userId, idWorkoutHeader, idExercise)
        ).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    /**
     * Lists the objectives offered for self-training to this user.
     */
    suspend fun getSelfTrainingObjectives(): Result<ArrayList<Objective>> = try {
        Result.Success(trainingApi.getSelfTrainingObjectives(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_get_self_training_objectives, loginRepository.userId)
        ).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    /**
     * Fetches the template's sessions without assigning it; assignSelfTrainingTemplate makes it
     * the routine.
     */
    suspend fun getSelfTrainingTemplate(idTemplate: Int): Result<WorkoutSession> = try {
        Result.Success(trainingApi.getSelfTrainingTemplate(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_get_self_training_template, loginRepository.userId, idTemplate)
        ).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    /** Makes the template the member's routine. */
    suspend fun assignSelfTrainingTemplate(idTemplate: Int): Result<Unit> = try {
        val response = trainingApi.assignSelfTrainingTemplate(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_assign_self_training_template, loginRepository.userId, idTemplate)
        ).await()
        // As in finishWorkout, a reply outside 2xx becomes Failure with the response message.
        if (response.isSuccessful) Result.Success(Unit) else Result.Failure(Throwable(response.message()), null)
    } catch (e: Exception) {
        Result.Failure(e, null)
    }
}
