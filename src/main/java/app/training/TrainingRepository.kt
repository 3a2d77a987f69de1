package app.training

import android.content.Context
import app.api.FinishWorkout
import app.api.TrainingApi
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.sessions.SessionResume
import com.zalnerix.common.entities.api.training.workout.Session
import result.Result

/** The member's routine from url_workout, for the user id of the stored session. */
class TrainingRepository(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val trainingApi: TrainingApi
) {
    suspend fun getSessions(): Result<SessionResume> = try {
        Result.Success(trainingApi.getSessions(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_get_sessions, loginRepository.userId)
        ).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    suspend fun getWorkout(numberWeek: Int, numberDay: Int): Result<Session> = try {
        Result.Success(trainingApi.getWorkout(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_get_workout_session, loginRepository.userId, numberWeek, numberDay)
        ).await())
    } catch (e: Exception) {
        Result.Failure(e, null)
    }

    suspend fun finishWorkout(numberWeek: Int, numberDay: Int, validateAll: Boolean): Result<Unit> = try {
        val response = trainingApi.finishWorkout(
            context.getString(R.string.url_workout) +
                    context.getString(R.string.endpoint_finish_workout_session, loginRepository.userId, numberWeek, numberDay),
            FinishWorkout(validateAll)
        ).await()
        if (response.isSuccessful) Result.Success(Unit) else Result.Failure(Throwable(response.message()), null)
    } catch (e: Exception) {
        Result.Failure(e, null)
    }
}
