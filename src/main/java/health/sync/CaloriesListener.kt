/*
 * Stores the rounded calorie total from a session read response on the owner's current sync
 * record, using 0.0 for a null response, then marks calories ready and asks the owner to check
 * readiness even if the calculation throws; failure ends the sync through the owner's callback.
 */
package health.sync

import com.google.android.gms.fitness.result.SessionReadResponse
import fit.CaloriesCallback
import fit.FitCalculator
import kotlin.math.round

class CaloriesListener(
    val owner: SyncDataFitStackData
) : CaloriesCallback {

    override fun onSuccess(response: SessionReadResponse?) {
        try {
            val total = if (response == null) 0.0 else FitCalculator.calories(response)
            owner.currentSyncDataFit.calories = round(total)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        owner.caloriesReady.set(true)
        owner.notifyIfReady()
    }

    override fun onFailure(e: Exception?) {
        e?.printStackTrace()
        owner.callback?.onFinished()
    }
}
