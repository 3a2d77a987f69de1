package poll.dialog

import com.google.android.material.slider.Slider

/** Keeps the face poll's chosen points in step with its slider. */
class PollSliderChangeListener(private val dialog: PollFaceDialog) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        dialog.selectedPoints = value.toInt()
    }
}
