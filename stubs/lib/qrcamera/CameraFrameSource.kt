// Stand-in for the phone's camera (a device): the frame it would see next, set by a test or the console.
package qrcamera

import android.graphics.Bitmap

object CameraFrameSource {

    @Volatile
    private var frame: Bitmap? = null

    /** Puts a picture in front of the camera. */
    fun show(picture: Bitmap?) {
        frame = picture
    }

    /** The frame the camera sees now; null with nothing in front of it. */
    fun nextFrame(): Bitmap? = frame
}
