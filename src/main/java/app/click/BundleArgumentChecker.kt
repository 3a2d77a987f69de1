package app.click

import android.os.Bundle

/** Checks a navigation bundle for a required argument before it is read. */
object BundleArgumentChecker {
    @JvmStatic
    fun hasArgument(bundle: Bundle, bundleName: String, argsClass: Class<*>, key: String): Boolean {
        bundle.classLoader = argsClass.classLoader
        return bundle.containsKey(key)
    }
}
