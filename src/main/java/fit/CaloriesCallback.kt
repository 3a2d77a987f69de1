package fit

import com.google.android.gms.fitness.result.SessionReadResponse

/** Receives a day's Fit activity sessions, whose data holds the calories. */
interface CaloriesCallback {
    fun onSuccess(response: SessionReadResponse?)
    fun onFailure(e: Exception?)
}
