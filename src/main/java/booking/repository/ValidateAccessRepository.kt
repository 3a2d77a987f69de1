package booking.repository

import android.content.Context
import api.ValidateAccessApi
import com.google.gson.Gson
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.ErrorArray
import app.repository.LoginRepository
import result.Result
import retrofit2.HttpException

/**
 * It will return information about the success.
 */
class ValidateAccessRepository(
    private val context: Context,
    private val loginRepository: LoginRepository,
    private val validateAccessApi: ValidateAccessApi
) {
    /**
     * Initial validation that checks if the user is allowed to enter to the club
     * @return success when the entrance is allowed, otherwise the error sent by the server
     */
    suspend fun validateAccess(centerId: Int): Result<*> {
        try {
            val baseUrl = context.getString(R.string.url_base_booking)
            val endpoint = context.getString(
                R.string.endpoint_access_member,
                centerId,
                loginRepository.getUserId()
            )
            val url = baseUrl + endpoint
            val response = validateAccessApi.checkAccess(
                url
            ).await()
            // Only 200 counts as success. Every other code is a failure.
            return if (response.code() == 200) {
                Result.Success(Unit)
            } else {
                // Error message
                val exception = Throwable()
                // Like the HttpException path, the Failure carries the first error. Gson gives null
                // when the body is absent.
                val errorData = Gson().fromJson(response.errorBody()?.string(), ErrorArray::class.java)?.errors?.get(0)
                Result.Failure(exception, errorData)
            }
        } catch (e: HttpException) {
            val errorData = try {
                // A body that cannot be parsed, or an empty errors list, throws here and yields
                // null error data.
                Gson().fromJson(e.response()?.errorBody()?.string(), ErrorArray::class.java).errors[0]
            } catch (exception: Exception) {
                null
            }
            return Result.Failure(e, errorData)
        } catch (e: Exception) {
            // Any other failure, such as a network error, carries no error data.
            return Result.Failure(e, null)
        }
    }

}
