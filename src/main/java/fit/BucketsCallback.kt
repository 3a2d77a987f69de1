package fit

import com.google.android.gms.fitness.result.DataReadResponse

/** Receives a day's Fit buckets (steps, minutes, distance, heart rate). */
interface BucketsCallback {
    fun onSuccess(response: DataReadResponse?)
    fun onFailure(e: Exception?)
}
