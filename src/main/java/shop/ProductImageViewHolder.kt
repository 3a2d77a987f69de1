/*
 * Holds the image view of one product image row and a nullable imageUrl that starts unset.
 */
package shop

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R

internal class ProductImageViewHolder(
    view: View
) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.iv_image_product)
    var imageUrl: String? = null
}
