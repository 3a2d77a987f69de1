package util

import android.widget.ImageView
import androidx.annotation.DrawableRes

/** Shows a placeholder where a picture has no address. */
object PlaceholderLoader {
    fun setPlaceholder(@DrawableRes placeholder: Int, imageView: ImageView) {
        imageView.setImageResource(placeholder)
    }
}
