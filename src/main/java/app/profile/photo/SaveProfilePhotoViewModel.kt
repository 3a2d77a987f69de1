package app.profile.photo

import androidx.lifecycle.ViewModel
import livedata.StateLiveData
import avatar.ChangeProfileAvatarRepository

class SaveProfilePhotoViewModel constructor(
    internal val changeProfileAvatarRepository: ChangeProfileAvatarRepository

) : ViewModel() {

    /**
     * Holds the value returned by the upload, or null when the upload did not succeed.
     */
    val saveResult = StateLiveData<String?>()

}
