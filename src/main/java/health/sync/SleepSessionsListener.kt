/*
 * Sums the length in whole minutes of every session whose activity name contains "sleep" and
 * stores it as timeSleep on the owner's current sync record, using 0 for a null response. It then
 * marks sleep ready and asks the owner to check readiness. Failure ends the sync through the
 * owner's callback.
 */
package health.sync

import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.result.SessionReadResponse
import fit.SleepCallback
import java.util.concurrent.TimeUnit

class SleepSessionsListener(
    val owner: SyncDataFitStackData
) : SleepCallback {

    override fun onSuccess(response: SessionReadResponse?) {
        val minutesSleep = response?.let {
            val sleepSessions: Iterable<Session> = it.sessions
            var totalTimeSleepMinutes = 0L

            // Minutes are truncated per session before summing, so two sessions of 5,430,000 ms
            // (90.5 minutes) add 180, not 181. The match is case-sensitive.
            sleepSessions.forEach { session ->
                val sleepStageString = session.activity
                // Only stages whose name contains "sleep" count.
                if (sleepStageString?.contains("sleep") == true) {
                    // Adds end minus start in milliseconds, as whole minutes: 5,400,000 ms gives 90.
                    // Converting MILLISECONDS to MILLISECONDS leaves both values unchanged.
                    totalTimeSleepMinutes += (TimeUnit.MILLISECONDS.convert(
                        session.getEndTime(TimeUnit.MILLISECONDS),
                        TimeUnit.MILLISECONDS
                    ) - TimeUnit.MILLISECONDS.convert(
                        session.getStartTime(TimeUnit.MILLISECONDS),
                        TimeUnit.MILLISECONDS
                    )) / 1000 / 60
                }
            }
            totalTimeSleepMinutes.toInt()
        } ?: 0

        // Set and reported ready even when the response was null.
        owner.currentSyncDataFit.timeSleep = minutesSleep
        owner.sleepReady.set(true)
        owner.notifyIfReady()
    }

    override fun onFailure(e: Exception?) {
        e?.printStackTrace()
        owner.callback?.onFinished()
    }
}
