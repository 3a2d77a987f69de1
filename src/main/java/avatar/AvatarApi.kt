/*
 * Retrofit endpoints for posting a base64 avatar and for changing the profile avatar, each sent to
 * a full URL passed per call through @Url. Each returns a Deferred Response, so callers await it
 * and check for success themselves, since non-2xx replies don't throw.
 */
package avatar

import com.zalnerix.common.entities.api.profile.ChangeProfileAvatar
import com.zalnerix.common.entities.api.profile.ResponseAvatar
import com.zalnerix.common.entities.api.profile.SaveBase64Request
import com.zalnerix.common.entities.api.profile.SaveBase64Response
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url
import kotlinx.coroutines.Deferred

interface AvatarApi {

	@POST
	fun saveBase64Avatar(
		@Url url: String,
		@Body request: SaveBase64Request
	): Deferred<Response<SaveBase64Response>>

	@POST
	fun changeProfileAvatar(
		@Url url: String,
		@Body changeAvatar: ChangeProfileAvatar
	): Deferred<Response<ResponseAvatar>>
}
