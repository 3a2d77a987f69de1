package qrpages

import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The member's QR code, and the codes read with the camera. */
interface QrApi {

    @GET
    fun getMemberQr(@Url url: String): Deferred<MemberQr>

    @POST
    fun submitReadCode(@Url url: String, @Body code: ReadCode): Deferred<Response<Unit>>
}

/** The member's own QR code as an image address. */
data class MemberQr(val qrUrl: String?)

/** A code read from a QR with the camera. */
data class ReadCode(val code: String)
