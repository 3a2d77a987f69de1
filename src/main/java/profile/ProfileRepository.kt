package profile

import android.content.Context
import app.repository.LoginRepository
import com.google.gson.Gson
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.PersonalData
import fe.PreferenceKey
import result.Result
import settings.UserConfig

/**
 * The member's own data: the profile and options last read (kept as JSON in [preferences]) and
 * the calls that read or change them on the members server.
 */
class ProfileRepository(
    val context: Context,
    private val profileApi: ProfileApi,
    private val loginRepository: LoginRepository,
    val preferences: UserDataPreferences,
    private val gson: Gson
) {

    /** The stored profile; empty names until the first read. */
    fun getUser(): MemberData = read(preferences.userDataKey, MemberData::class.java) ?: MemberData()

    /** The stored options; the assistant is off until the member switches it on. */
    fun getUserConfig(): UserConfig = read(preferences.userConfigKey, UserConfig::class.java) ?: UserConfig()

    /** Reads the profile from the server and keeps it. */
    suspend fun refreshUser(): Result<MemberData> = call {
        profileApi.getMember(url(R.string.endpoint_member_profile)).await()
            .also { store(preferences.userDataKey, it) }
    }

    suspend fun getPersonalData(): Result<PersonalData> = call {
        profileApi.getPersonalData(url(R.string.endpoint_personal_data)).await()
    }

    /** Switches the onboarding assistant on or off and keeps the options the server answers. */
    suspend fun setOnBoarding(active: Boolean): Result<UserConfig> = call {
        profileApi.setUserConfig(url(R.string.endpoint_user_config), UserConfig(active)).await()
            .also { store(preferences.userConfigKey, it) }
    }

    private fun url(endpoint: Int): String =
        context.getString(R.string.url_base_members) + context.getString(endpoint, loginRepository.getMemberId())

    private fun store(key: String, value: Any) {
        preferences.sharedPreferences.edit().putString(key, gson.toJson(value)).apply()
    }

    private fun <T> read(key: String, type: Class<T>): T? = try {
        gson.fromJson(preferences.sharedPreferences.getString(key, null), type)
    } catch (e: Exception) {
        null
    }

    private suspend fun <T> call(block: suspend () -> T): Result<T> = try {
        Result.Success(block())
    } catch (e: Exception) {
        Result.Failure(e, e.message)
    }
}

/** Where the member's profile and options are kept. */
class UserDataPreferences(
    sharedPreferences: android.content.SharedPreferences,
    val userDataKey: String,
    val userConfigKey: String
) : PreferenceKey(sharedPreferences, userDataKey)
