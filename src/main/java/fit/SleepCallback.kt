package fit

import com.google.android.gms.fitness.result.SessionReadResponse

/** Receives a day's Fit sleep sessions. */
interface SleepCallback {
    fun onSuccess(response: SessionReadResponse?)
    fun onFailure(e: Exception?)
}
