package settings

import com.zalnerix.common.entities.api.LanguageDataSettings
import com.zalnerix.common.entities.uimodel.settings.BasculeConfig
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Url

/** The members server's calls of the settings screens; each takes its full address. */
interface SettingsApi {

    @POST
    fun logout(@Url url: String): Deferred<Response<Unit>>

    @PUT
    fun changePassword(@Url url: String, @Body body: PasswordChange): Deferred<Response<Unit>>

    @POST
    fun requestDataDownload(@Url url: String): Deferred<Response<Unit>>

    @GET
    fun getNotices(@Url url: String): Deferred<NoticePreferences>

    @PUT
    fun setNotices(@Url url: String, @Body body: NoticePreferences): Deferred<NoticePreferences>

    @GET
    fun getLanguages(@Url url: String): Deferred<ArrayList<LanguageDataSettings>>

    @PUT
    fun setLanguage(@Url url: String, @Body language: LanguageDataSettings): Deferred<LanguageDataSettings>

    @PUT
    fun setBasculeConfig(@Url url: String, @Body config: BasculeConfig): Deferred<BasculeConfig>
}

/** The member's current and new password. */
data class PasswordChange(val currentPassword: String, val newPassword: String)

/** Which notices the member takes: push and e-mail notices, polls; a null one stays as it is. */
data class NoticePreferences(val pushEmail: Boolean? = null, val receivePoll: Boolean? = null)
