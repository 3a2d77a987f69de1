/*
 * Wraps the add-or-replace workout API in suspend calls that return Result instead of throwing.
 * Each method reads a base URL string resource, appends a formatted endpoint resource, calls
 * AddOrReplaceApi and awaits the reply. Any exception becomes Result.Failure. The add and replace
 * calls build the same endpoint from the LoginRepository.getUserId value and the workout header
 * id, and differ only in the request body they send.
 */
package app.training

import android.content.Context
import result.Result
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.training.Exercise
import com.zalnerix.common.entities.api.training.addreplace.AddExercise
import com.zalnerix.common.entities.api.training.addreplace.ExerciseToBeReplace
import com.zalnerix.common.entities.api.training.addreplace.ExercisesObjectiveFilterList
import com.zalnerix.common.entities.api.training.addreplace.GetActivitiesAndSportsCenter
import com.zalnerix.common.entities.api.training.addreplace.ReplaceExercise
import com.zalnerix.common.entities.api.training.workout.WorkoutSession
import app.repository.LoginRepository
import ua.AddOrReplaceApi

/**
 * Context is used only to read URL string resources, and no mutable state is kept, so the methods
 * can be called in any order.
 */
class AddReplaceExerciseRepository(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val addOrReplaceApi: AddOrReplaceApi
) {
    /**
     * The list is sent as the request body as given; nothing checks its size, so an empty list is
     * still sent.
     */
    suspend fun addExerciseActivityOrSportSession(
        idWorkoutHeader: Int, addExercise: ArrayList<AddExercise>
    ): Result<Unit> {
        return try {
            val urlAddExercise = context.getString(R.string.url_workout)
            val token = loginRepository.getUserId()
            // The arguments fill the format placeholders in order: the getUserId value first, then
            // idWorkoutHeader.
            val endpointUrl = context.getString(
                R.string.endpoint_add_or_replace_exercise, token, idWorkoutHeader
            )
            // Plain concatenation, so the base resource and the endpoint must agree on the
            // separator between them.
            val url = urlAddExercise + endpointUrl
            val response = addOrReplaceApi.addExercise(url, addExercise).await()

            // Only status 200 counts as success; any other code, including other 2xx codes,
            // becomes a Failure with an empty Throwable and no server message.
            if (response.code() == 200) {
                Result.Success(Unit)
            } else {
                //TODO: Extraer error
                Result.Failure(Throwable(), null)
            }
        } catch (error: Exception) {
            // Network, parsing and resource exceptions all end here, so none of them reach the
            // caller.
            Result.Failure(error, null)
        }
    }

    /**
     * Uses the booking base URL rather than the workout one, and its endpoint takes no arguments.
     */
    suspend fun getActivitiesAndSports(): Result<GetActivitiesAndSportsCenter> {
        return try {
            val baseUrl = context.getString(R.string.url_base_booking)
            val endpoint = context.getString(R.string.endpoint_get_activities_sports)
            val url = baseUrl + endpoint
            // Unlike addExercise, there is no status check: any reply that does not throw is
            // returned as Success.
            val data = addOrReplaceApi.getActivitiesAndSports(url).await()
            Result.Success(data)
        } catch (error: Exception) {
            Result.Failure(error, null)
        }
    }

    /**
     * objective is the only value formatted into the search endpoint, and no user id is sent.
     */
    suspend fun getExercisesWithObjectiveFilter(objective: Int): Result<ExercisesObjectiveFilterList> {
        return try {
            val urlExerciseFilter = context.getString(R.string.url_workout)
            val endpointUrl =
                context.getString(R.string.endpoint_search_exercise_with_filter, objective)

            val url = urlExerciseFilter + endpointUrl
            val response = addOrReplaceApi.getExercisesWithObjectiveFilter(url).await()
            Result.Success(response)
        } catch (error: Exception) {
            Result.Failure(error, null)
        }
    }

    /**
     * The workout header id comes from exercise, while idActivity and idSport are the new target
     * values.
     */
    suspend fun replaceElement(
        exercise: Exercise,
        typeFilterToSearch: Int,
        typeReplaceElement: Int,
        idActivity: Int,
        idSport: Int
    ): Result<WorkoutSession> {
        return try {
            val urlAddExercise = context.getString(R.string.url_workout)
            val token = loginRepository.getUserId()
            val endpointUrl = context.getString(
                R.string.endpoint_add_or_replace_exercise, token, exercise.idWorkoutHeader
            )
            val url = urlAddExercise + endpointUrl

            // The arguments are positional: the exercise's current detail, exercise, activity and
            // sport ids come first, then the new activity and sport ids, then typeReplaceElement.
            // Reordering them changes what the server receives.
            val exerciseToReplace = ExerciseToBeReplace(
                exercise.idExerciseDetail,
                exercise.idExercise,
                exercise.idActivity,
                exercise.idSport,
                idActivity,
                idSport,
                typeReplaceElement,
            )

            val replaceExerciseData = ReplaceExercise(
                typeFilterToSearch = typeFilterToSearch,
                exerciseToBeReplace = exerciseToReplace
            )

            // The reply is taken as the updated WorkoutSession and returned directly.
            val response = addOrReplaceApi.replaceExercise(
                url,
                replaceExerciseData
            ).await()

            Result.Success(response)
        } catch (error: Exception) {
            Result.Failure(error, null)
        }
    }
}
