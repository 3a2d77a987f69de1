package fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Video

/** The virtual class that VirtualClassesDetailsFragment shows. */
data class DetailsArgs(val video: Video) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DetailsArgs(bundle.getSerializable("video") as Video)
    }
}

/** From the virtual classes to one video's details. */
data class VideoDetailsNavAction(val video: Video) : NavDirections {
    override fun getActionId() = R.id.action_to_virtual_class_details

    override fun getArguments() = Bundle().apply { putSerializable("video", video) }
}
