/*
 * Reads and updates the member's diet on the members server through DietApi and turns every call
 * into a Result. Each address is the members base URL followed by an endpoint format, filled first
 * with the logged-in member's id and then with the call's own arguments. Calls that answer only a
 * status go through check, so a failed status throws like any other failure. call catches
 * everything and keeps the server's error message when the body has one.
 */
package app.diet.repository

import android.content.Context
import app.repository.LoginRepository
import com.google.gson.JsonParser
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.diet.DietDay
import com.zalnerix.common.entities.api.diet.DietPersonalData
import com.zalnerix.common.entities.api.diet.GenerateDiet
import com.zalnerix.common.entities.api.diet.Intake
import retrofit2.HttpException
import retrofit2.Response
import result.Result

/** The member's diet on the members server. */
class DietRepository(
    private val context: Context,
    private val dietApi: DietApi,
    private val loginRepository: LoginRepository
) {
    /**
     * The member id is always the first format argument, and args follow. For example, a format of
     * "%1$d/intakes/%2$d" with member 7 and intake 42 gives the base URL plus "7/intakes/42".
     */
    private fun url(endpoint: Int, vararg args: Any) = context.getString(R.string.url_base_members) +
        context.getString(endpoint, loginRepository.getMemberId(), *args)

    suspend fun getDietDay(date: String): Result<DietDay> =
        call { dietApi.getDietDay(url(R.string.endpoint_diet_day, date)).await() }

    /**
     * The body is Unit, so only the status matters; check throws on a failed status, so call
     * reports Failure.
     */
    suspend fun acceptLopd(): Result<Unit> = call { check(dietApi.acceptLopd(url(R.string.endpoint_diet_lopd)).await()) }

    suspend fun getPersonalData(): Result<DietPersonalData> =
        call { dietApi.getPersonalData(url(R.string.endpoint_diet_personal_data)).await() }

    suspend fun generateDiet(data: GenerateDiet): Result<Unit> =
        call { check(dietApi.generateDiet(url(R.string.endpoint_diet_generate), data).await()) }

    suspend fun validateIntake(idMenuIntake: Int, validated: Boolean): Result<Intake> = call {
        dietApi.validateIntake(url(R.string.endpoint_diet_intake_validate, idMenuIntake), mapOf("isValidated" to validated)).await()
    }

    /**
     * Only the note's observation is returned, so a note without one gives Success(null).
     */
    suspend fun getNote(idMenuIntake: Int): Result<String?> =
        call { dietApi.getNote(url(R.string.endpoint_diet_intake_note, idMenuIntake)).await().observation }

    /** Other dishes that can take the intake's place. */
    suspend fun getAlternatives(idMenuIntake: Int): Result<List<Intake>> =
        call { dietApi.getAlternatives(url(R.string.endpoint_diet_intake_alternatives, idMenuIntake)).await() }

    /** Puts the dish named name in the intake's place; answers the intake as it is now. */
    suspend fun chooseDish(idMenuIntake: Int, name: String): Result<Intake> =
        call { dietApi.chooseDish(url(R.string.endpoint_diet_intake_dish, idMenuIntake), mapOf("name" to name)).await() }

    /**
     * Retrofit completes Deferred<Response<Unit>> even for error statuses, so this throws the same
     * HttpException that the typed calls throw.
     */
    private fun check(response: Response<Unit>) {
        if (!response.isSuccessful) throw HttpException(response)
    }

    /** A failure keeps the server's message (errors[0].message) when its error body has one. */
    private suspend fun <T> call(block: suspend () -> T): Result<T> = try {
        // block runs here and its value is wrapped; anything thrown from await lands in one of the
        // catches below.
        Result.Success(block())
    } catch (e: HttpException) {
        // Expects an error body like {"errors":[{"message":"..."}]}. A missing body, non-JSON
        // text, an empty errors array or a missing message field throws inside, and the message
        // becomes null.
        val message = try {
            JsonParser.parseString(e.response()?.errorBody()?.string()).asJsonObject
                .getAsJsonArray("errors")[0].asJsonObject["message"].asString
        } catch (ignored: Exception) {
            null
        }
        Result.Failure(e, message)
    } catch (e: Exception) {
        // Any other exception, such as a network failure or a body that does not match the type,
        // gives Failure with no message.
        Result.Failure(e, null)
    }
}
