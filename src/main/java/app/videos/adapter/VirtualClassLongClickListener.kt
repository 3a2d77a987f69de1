package app.videos.adapter

import android.view.View
import app.dialog.MultiTypeAdapter
import com.zalnerix.common.entities.api.Video

/** A long press on the video at position of the adapter's list, handed to its VideoClickListener. */
class VirtualClassLongClickListener(private val adapter: MultiTypeAdapter, private val position: Int) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        (adapter.config as VideoClickListener).onVideoLongClick((adapter.items as ArrayList<*>)[position] as Video)
        return true
    }
}
