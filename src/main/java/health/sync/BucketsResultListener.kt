/*
 * Gathers the data points from every bucket of a fitness read response, turns them into step,
 * minute, distance and average heart-rate figures with FitCalculator, and stores those on the
 * owner's current sync record. On success, even when the response is null or reading it throws,
 * steps are marked ready and the owner is asked to check readiness; on failure the sync ends
 * through the owner's callback instead.
 */
package health.sync

import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.result.DataReadResponse
import fit.BucketsCallback
import fit.FitCalculator

class BucketsResultListener(
    val owner: SyncDataFitStackData
) : BucketsCallback {

    override fun onSuccess(response: DataReadResponse?) {
        response?.let {
            try {
                val buckets: Iterable<Bucket> = it.result.buckets
                val dataSets = buildList {
                    buckets.forEach { bucket -> addAll(bucket.dataSets) }
                }
                val dataPoints = buildList {
                    dataSets.forEach { dataSet -> addAll(dataSet.dataPoints) }
                }

                owner.currentSyncDataFit.steps = FitCalculator.countSteps(dataPoints)
                owner.currentSyncDataFit.minutes = FitCalculator.countMinutes(dataPoints)
                owner.currentSyncDataFit.distance = FitCalculator.sumDistance(dataPoints)
                // An empty heart-rate list averages to NaN, so no samples stores 0.0.
                owner.currentSyncDataFit.lpm = FitCalculator.heartRates(dataPoints).average().takeUnless { it.isNaN() } ?: 0.0
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        owner.stepsReady.set(true)
        owner.notifyIfReady()
    }

    override fun onFailure(e: Exception?) {
        e?.printStackTrace()
        owner.callback?.onFinished()
    }
}
