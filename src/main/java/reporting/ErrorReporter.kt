/*
 * A single shared instance, reached through instance(), forwards each caught throwable to
 * Crashlytics as a non-fatal record.
 */
package reporting

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Sends a caught error to Crashlytics. */
class ErrorReporter private constructor() {
    fun report(e: Throwable) = FirebaseCrashlytics.getInstance().recordException(e)

    companion object {
        private val INSTANCE = ErrorReporter()
        @JvmStatic fun instance() = INSTANCE
    }
}
