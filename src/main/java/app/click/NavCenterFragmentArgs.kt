/*
 * Reads the scrollToContact navigation argument from a Bundle into a data class.
 */
package app.click

import android.os.Bundle
import androidx.navigation.NavArgs

data class NavCenterFragmentArgs(
        val scrollToContact : Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): NavCenterFragmentArgs {
            var scrollToContact = false
            bundle.setClassLoader(NavCenterFragmentArgs::class.java.classLoader)
            // A missing key leaves the default, so an empty bundle gives
            // NavCenterFragmentArgs(false).
            if (bundle.containsKey("scrollToContact")) {
                scrollToContact = bundle.getBoolean("scrollToContact")
            }
            return NavCenterFragmentArgs(scrollToContact)
        }
    }

}
