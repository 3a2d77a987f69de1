package com.zalnerix.settings.ui

import android.os.Bundle
import androidx.navigation.NavArgs

/** The scale profile screen's arguments: it is opened without any. */
class BasculeConfigFragmentArgs : NavArgs {

    fun toBundle(): Bundle = Bundle()

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): BasculeConfigFragmentArgs = BasculeConfigFragmentArgs()
    }
}
