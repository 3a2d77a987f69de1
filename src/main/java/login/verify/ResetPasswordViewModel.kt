/*
 * Both actions go through call, which joins the base URL and the endpoint string and turns the
 * server's success flag into a Boolean. The send answer is posted to success and to result
 * together with the e-mail, and on failure an error message id is posted to message. The verify
 * answer goes only to codeVerified, which VerifyValidationCodeFragment observes.
 */
package login.verify

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.proyecto.cmasclub.tgcustom.R
import ea.ResetPasswordApi
import kotlinx.coroutines.launch
import livedata.StateLiveData

/** Asks the server to e-mail a reset code, then checks the code the member types. */
class ResetPasswordViewModel(
    private val context: Context,
    private val resetPasswordApi: ResetPasswordApi
) : ViewModel() {
    val success: StateLiveData<Boolean> = StateLiveData()
    val message: StateLiveData<Int> = StateLiveData()
    /** The e-mail, and whether its code was sent. */
    val result: StateLiveData<Pair<String, Boolean>> = StateLiveData()
    /** Whether the typed code was right. */
    val codeVerified: StateLiveData<Boolean> = StateLiveData()

    fun sendResetPasswordEmail(email: String) {
        viewModelScope.launch {
            val sent = call(R.string.endpoint_reset_password_code, mapOf("email" to email))
            if (!sent) message.value = R.string.txt_generic_error_message
            success.value = sent
            result.value = email to sent
        }
    }

    fun verifyCode(email: String, code: String) {
        viewModelScope.launch {
            codeVerified.value =
                call(R.string.endpoint_reset_password_code_verify, mapOf("email" to email, "code" to code))
        }
    }

    /**
     * The endpoint id picks the request: the send-code id calls sendResetCode, and any other id
     * calls verifyResetCode.
     */
    private suspend fun call(endpoint: Int, body: Map<String, String>): Boolean = try {
        val url = context.getString(R.string.url_base) + context.getString(endpoint)
        val api = resetPasswordApi
        if (endpoint == R.string.endpoint_reset_password_code) api.sendResetCode(url, body).await().success
        else api.verifyResetCode(url, body).await().success
    } catch (e: Exception) {
        // Network, HTTP and parsing failures all become false, so a failed request reads the same
        // as a refused code.
        false
    }
}
