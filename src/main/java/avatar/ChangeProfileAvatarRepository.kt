/*
 * Changes the member's avatar with two requests whose URLs join the url_base_members string with
 * an endpoint formatted with the member id. The first uploads the base64 picture and returns an
 * address; the second sets that address as the avatar. Only when both succeed with the expected
 * body is the avatar URL stored under "URL_AVATAR" and returned. An error response or a thrown
 * exception becomes a Result.Failure.
 */
package avatar

import android.content.Context
import android.content.SharedPreferences
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.profile.ChangeProfileAvatar
import com.zalnerix.common.entities.api.profile.SaveBase64Request
import result.Result

/** Uploads a profile picture and makes it the member's avatar. */
class ChangeProfileAvatarRepository(
    private val context: Context,
    private val avatarApi: AvatarApi,
    private val loginRepository: LoginRepository,
    private val preferences: SharedPreferences
) {

    /**
     * Sends the picture, then sets its address as the avatar; gives the avatar's URL, which the
     * header reads back from the settings preferences under "URL_AVATAR".
     */
    suspend fun uploadAvatar(imageBase64: String): Result<String> = try {
        val memberId = loginRepository.getMemberId()
        val base = context.getString(R.string.url_base_members)
        val saved = avatarApi.saveBase64Avatar(
            base + context.getString(R.string.endpoint_save_base64_avatar, memberId),
            SaveBase64Request(imageBase64)
        ).await()
        val url = saved.body()?.url
        // An error response or a body without url stops here, before the second request, with the
        // HTTP message as the failure.
        if (!saved.isSuccessful || url == null) {
            Result.Failure(Throwable(saved.message()))
        } else {
            val changed = avatarApi.changeProfileAvatar(
                base + context.getString(R.string.endpoint_change_profile_avatar, memberId),
                ChangeProfileAvatar(memberId, url)
            ).await()
            val avatar = changed.body()?.urlAvatar
            if (!changed.isSuccessful || avatar == null) {
                Result.Failure(Throwable(changed.message()))
            } else {
                preferences.edit().putString("URL_AVATAR", avatar).apply()
                Result.Success(avatar)
            }
        }
    } catch (e: Exception) {
        // Any exception from either request, including network errors raised by await, becomes a
        // failure.
        Result.Failure(e)
    }
}
