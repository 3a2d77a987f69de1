/*
 * Holds the avatar upload's outcome: saveImage launches SaveProfileImageInBase64 in
 * viewModelScope, which uploads the stored picture through changeProfileAvatarRepository.
 */
package app.profile.photo

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import livedata.StateLiveData
import avatar.ChangeProfileAvatarRepository
import kotlinx.coroutines.launch

class SaveProfilePhotoViewModel constructor(
    internal val changeProfileAvatarRepository: ChangeProfileAvatarRepository

) : ViewModel() {

    /**
     * Set to the uploaded data, or to null when the picture is unreadable or the upload fails.
     */
    val saveResult = StateLiveData<String?>()

    /** Uploads the cropped picture [fileName], kept under filesDir/Pictures, as the new avatar. */
    fun saveImage(context: Context, fileName: String) {
        viewModelScope.launch { SaveProfileImageInBase64(this@SaveProfilePhotoViewModel, context, fileName).invoke() }
    }
}
