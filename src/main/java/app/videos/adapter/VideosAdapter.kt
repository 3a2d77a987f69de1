/*
 * Shows either a list of categories, each row holding a horizontal list of that category's videos,
 * or a flat list of videos. Flat mode applies whenever virtualClassesFilters is non-empty or
 * showingGroups is true. getItemCount, getItemViewType and onBindViewHolder each test that same
 * condition, so changing the lists or showingGroups without notifying the adapter can leave them
 * out of step.
 */
package app.videos.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.MultiTypeAdapter
import com.bumptech.glide.load.engine.DiskCacheStrategy
import images.ImageLoader
import com.bumptech.glide.Glide
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Category
import com.zalnerix.common.entities.api.Video
import shop.product.ProductRightClickListener

class VideosAdapter(
    private val listGroupVirtualClasses: ArrayList<Category>,
    private val virtualClassesFilters: ArrayList<Video> = arrayListOf(),
    var showingGroups: Boolean = false,
    private val listener: VideoClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * With 3 categories and no filtered videos the count is 3; with 5 filtered videos it is 5;
     * with showingGroups true and no filtered videos it is 0.
     */
    override fun getItemCount(): Int = if (virtualClassesFilters.isNotEmpty() || showingGroups) {
        virtualClassesFilters.size
    } else {
        listGroupVirtualClasses.size
    }

    /**
     * Every position gets the same type because the choice depends only on adapter state;
     * onCreateViewHolder inflates the video layout for 1 and the category layout for 0.
     */
    override fun getItemViewType(position: Int) = if (virtualClassesFilters.isNotEmpty() || showingGroups) {
        1
    } else {
        0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This branch is the category mode, matching viewType 0, so the cast to GroupViewHolder
        // agrees with onCreateViewHolder.
        if (!virtualClassesFilters.isNotEmpty() && !showingGroups) {
            val viewHolder = holder as GroupViewHolder
            val group = listGroupVirtualClasses[position]
            viewHolder.itemView.run {
                findViewById<TextView>(R.id.tv_group_options).text = group.title
                // A fresh layout manager and MultiTypeAdapter are set on every bind, so a recycled
                // row shows only the current category's videos, with the same listener passed
                // down.
                findViewById<RecyclerView>(R.id.rv_group_options).apply {
                    setHasFixedSize(true)
                    layoutManager = LinearLayoutManager(viewHolder.itemView.context, LinearLayoutManager.HORIZONTAL, false)
                    adapter = MultiTypeAdapter(
                        group.videos,
                        listener
                    )
                }
            }
        } else {
            val viewHolder = holder as VideoViewHolder
            viewHolder.itemView.run {
                val video = virtualClassesFilters[position]
                val image = video.image.url
                val imageView = findViewById<ImageView>(R.id.iv_photo_option_menu)
                // DiskCacheStrategy.ALL caches both the original and the transformed image on
                // disk.
                ImageLoader.prepareRequest(
                    imageView,
                    null,
                    Glide.with(imageView).load(image)
                ).diskCacheStrategy(
                    DiskCacheStrategy.ALL
                ).into(
                    imageView
                )
                findViewById<TextView>(R.id.tv_option_menu).text = video.title
                // Non-free videos get the premium icon; the gradient is added only when such a
                // video also has no url. A recycled row hides what this video does not show.
                if (!video.isFree) {
                    findViewById<View>(R.id.icon_virtual_premium).visibility = View.VISIBLE
                    findViewById<View>(R.id.frame_gradient_premium).visibility =
                        if (video.url.isNullOrEmpty()) View.VISIBLE else View.GONE
                } else {
                    findViewById<View>(R.id.icon_virtual_premium).visibility = View.GONE
                    findViewById<View>(R.id.frame_gradient_premium).visibility = View.GONE
                }
                // Both handlers are replaced on every bind, so a recycled row reports the current
                // video, not the previous one.
                setOnClickListener(ProductRightClickListener(listener, video))
                setOnLongClickListener(VideoLongClickListener(listener, video))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_group_options, parent, false)
            GroupViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_virtual_classes_filter, parent, false)
            VideoViewHolder(view)
        }
    }
}
