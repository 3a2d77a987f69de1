/*
 * Holds the single required navigation argument for the van activity and rebuilds it from a
 * Bundle. fromBundle checks, in order, that the key is present, that the value's class can be
 * stored in a Bundle, and that the stored value is non-null. It throws on the first check that
 * fails.
 */
package induction

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.zalnerix.common.entities.uimodel.braveVan.BraveVanConfigData
import java.io.Serializable

data class BraveVanActivityArgs(
    val inductionConfigData: BraveVanConfigData
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BraveVanActivityArgs {
            // Lets the Bundle unmarshal a Parcelable value into classes from this module's class
            // loader.
            bundle.setClassLoader(BraveVanActivityArgs::class.java.classLoader)
            if (!bundle.containsKey("inductionConfigData")) {
                throw IllegalArgumentException("Required argument \"inductionConfigData\" is missing and does not have an android:defaultValue")
            }
            if (!Parcelable::class.java.isAssignableFrom(BraveVanConfigData::class.java) && !Serializable::class.java.isAssignableFrom(
                    BraveVanConfigData::class.java
                )
            ) {
                throw UnsupportedOperationException(
                    BraveVanConfigData::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // If a value of another type is stored under this key, the cast throws
            // ClassCastException instead of yielding null.
            val inductionConfigData: BraveVanConfigData? =
                bundle.get("inductionConfigData") as BraveVanConfigData?
            if (inductionConfigData == null) {
                throw IllegalArgumentException("Argument \"inductionConfigData\" is marked as non-null but was passed a null value.")
            }

            return BraveVanActivityArgs(inductionConfigData)
        }
    }
}
