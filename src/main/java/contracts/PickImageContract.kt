package contracts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.zalnerix.profile.ui.fragments.EditPhotoProfileActivity

/** Opens the photo editor on a picture; gives the editor's answer (the new avatar's address), or null. */
class PickImageContract : ActivityResultContract<Uri, Uri?>() {

    override fun createIntent(context: Context, input: Uri): Intent =
        Intent(context, EditPhotoProfileActivity::class.java).setData(input)

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
        if (resultCode == Activity.RESULT_OK) intent?.data else null
}
