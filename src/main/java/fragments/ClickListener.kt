package fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import com.zalnerix.virtualclasses.ui.fragment.VirtualClassesDetailsFragment

/** A virtual class's details: index 0 goes back, 1 plays the video in the device's player. */
class ClickListener(
    private val fragment: VirtualClassesDetailsFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (index == 0) {
            fragment.activity?.onBackPressed()
            return
        }
        val url = fragment.navArgs.video.url ?: return
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            return
        }
        fragment.viewModel.loading.value = true
    }
}
