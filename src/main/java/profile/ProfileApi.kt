package profile

import com.zalnerix.common.entities.api.PersonalData
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Url
import settings.UserConfig

/** The members server's calls of the profile and settings screens; each takes its full address. */
interface ProfileApi {

    @GET
    fun getMember(@Url url: String): Deferred<MemberData>

    @GET
    fun getPersonalData(@Url url: String): Deferred<PersonalData>

    @PUT
    fun setUserConfig(@Url url: String, @Body config: UserConfig): Deferred<UserConfig>
}
