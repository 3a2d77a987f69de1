package app.recycler

import android.view.View

/** Dimensions for list rows, read from the row's resources. */
object RecyclerDimens {
    fun getPixelSize(view: View, dimen: Int): Float = view.resources.getDimension(dimen)
}
