package util

import android.widget.ImageView

/** Shows a placeholder drawable where an image is missing. */
object PlaceholderLoader {
    fun setPlaceholder(drawableRes: Int, imageView: ImageView) {
        imageView.setImageResource(drawableRes)
    }
}
