package qrpages

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LoginRepository
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.proyecto.cmasclub.tgcustom.R
import kotlinx.coroutines.launch
import livedata.StateLiveData

/** The QR screen: the member's own code, and reading a code with the camera. */
class QrViewModel(
    private val context: Context,
    private val qrApi: QrApi,
    private val loginRepository: LoginRepository
) : ViewModel() {

    /** The image address of the member's code; null when it could not be had. */
    val qrUrl = StateLiveData<String?>()

    /** Whether the last code read was taken by the server. */
    val readResult = StateLiveData<Boolean>()

    fun loadQr() {
        viewModelScope.launch {
            qrUrl.value = try {
                qrApi.getMemberQr(url(R.string.endpoint_member_qr)).await().qrUrl
            } catch (e: Exception) {
                null
            }
        }
    }

    /** Decodes the QR in a camera frame and sends its text; a frame without one is a failed read. */
    fun read(frame: Bitmap?) {
        val code = frame?.let { decode(it) }
        if (code == null) {
            readResult.value = false
            return
        }
        viewModelScope.launch {
            readResult.value = try {
                qrApi.submitReadCode(url(R.string.endpoint_qr_read), ReadCode(code)).await().isSuccessful
            } catch (e: Exception) {
                false
            }
        }
    }

    private fun url(endpoint: Int): String =
        context.getString(R.string.url_base_members) + context.getString(endpoint, loginRepository.getMemberId())

    companion object {
        fun decode(frame: Bitmap): String? {
            val pixels = IntArray(frame.width * frame.height)
            frame.getPixels(pixels, 0, frame.width, 0, 0, frame.width, frame.height)
            val source = RGBLuminanceSource(frame.width, frame.height, pixels)
            return try {
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: Exception) {
                null
            }
        }
    }
}
