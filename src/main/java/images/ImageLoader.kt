package images

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/** Glide helpers shared by the lists and detail screens. */
object ImageLoader {

    /**
     * Gives [builder] the picture at [thumbnailUrl] as its thumbnail, shown until the main one has
     * loaded; a null url adds an empty thumbnail.
     */
    fun prepareRequest(
        view: View,
        thumbnailUrl: String?,
        builder: RequestBuilder<Drawable>
    ): RequestBuilder<Drawable> = builder.thumbnail(Glide.with(view).load(thumbnailUrl))

    /** Loads a drawable resource into [imageView]. */
    fun loadDrawable(@DrawableRes drawable: Int, imageView: ImageView) {
        Glide.with(imageView).load(drawable).into(imageView)
    }
}
