package repository

import app.repository.SettingsRepository
import com.zalnerix.common.entities.api.CenterSettingAndPermissionDataSettings

/** The logged-in member's data as the screens need it. */
class UserRepository(private val settingsRepository: SettingsRepository) {

    /** The member's center settings and the features it allows. */
    fun getUserData(): CenterSettingAndPermissionDataSettings = settingsRepository.getCenterData()
}
