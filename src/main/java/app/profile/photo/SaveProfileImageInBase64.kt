package app.profile.photo

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import result.Result
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveProfileImageInBase64(
    private val viewModel: SaveProfilePhotoViewModel,
    private val context: Context,
    private val fileName: String
) {

    /**
     * Decoding, the upload and the cleanup all run on the IO dispatcher. saveResult then gets the
     * uploaded value, or null for any result that is not Success and for a picture that is missing
     * or cannot be decoded, which is not uploaded.
     */
    suspend fun invoke() {

        val result = withContext(Dispatchers.IO) {
            val outputStream: ByteArrayOutputStream
            val mypath =
                File(context.filesDir, "Pictures")
            if (!mypath.exists()) {
                mypath.mkdir()
            }
            val file = File(mypath, fileName)
            val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return@withContext null
            outputStream = ByteArrayOutputStream()
            // Quality 100 re-encodes the stored picture with the least JPEG loss. The Base64 text
            // of these bytes is what gets uploaded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
            val byteArray = outputStream.toByteArray()
            outputStream.flush()
            outputStream.close()
            val imageBase64 = Base64.encodeToString(byteArray, Base64.DEFAULT)

            val uploadAvatar = viewModel.changeProfileAvatarRepository.uploadAvatar(imageBase64)

            // Remove the locally stored pictures once the upload has finished
            val myPath = File(context.filesDir, "Pictures")
            if (!myPath.exists()) {
                myPath.mkdir()
            }
            // This removes every file in Pictures, not only fileName, and then the folder. The
            // files are deleted first because a non-empty directory cannot be deleted.
            if (myPath.isDirectory) {
                val images = myPath.listFiles()
                if (images != null) {
                    for (image in images) {
                        image.delete()
                    }
                }
                myPath.delete()
            }

            uploadAvatar
        }

        if (result is Result.Success)
            viewModel.saveResult.setValue(result.data)
        else
            viewModel.saveResult.setValue(null)
    }


}
