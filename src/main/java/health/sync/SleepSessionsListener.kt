package health.sync

import fit.SleepCallback
import java.util.concurrent.TimeUnit
import r6.i0_2

class SleepSessionsListener(
    val owner: SyncDataFitStackData
) : SleepCallback {

    override fun onSuccess(response: j6.c_2?) {
        val minutesSleep = response?.let {
            val sleepSessions: Iterable<h6.d_2> = (it.o as j6.d_2).n
            val sleepSegmentTypes = i0_2.a
            var totalTimeSleepMinutes = 0L

            sleepSessions.forEach { session ->
                val sleepStage = session.s
                val sleepStageString = sleepSegmentTypes.getOrNull(sleepStage)
                // Only stages whose name contains "sleep" count. An index outside i0_2.a yields
                // null and is skipped.
                if (sleepStageString?.contains("sleep") == true) {
                    // Adds o minus n in milliseconds, as whole minutes: 5,400,000 ms gives 90.
                    // Converting MILLISECONDS to MILLISECONDS leaves both values unchanged.
                    totalTimeSleepMinutes += (TimeUnit.MILLISECONDS.convert(
                        session.o,
                        TimeUnit.MILLISECONDS
                    ) - TimeUnit.MILLISECONDS.convert(
                        session.n,
                        TimeUnit.MILLISECONDS
                    )) / 1000 / 60
                }
            }
            // Narrows the Long total to Int.
            totalTimeSleepMinutes.toInt()
        } ?: 0

        owner.currentSyncDataFit.timeSleep = minutesSleep
        owner.sleepReady.set(true)
        owner.notifyIfReady()
    }

    override fun onFailure(e: Exception?) {
        e?.printStackTrace()
        owner.callback?.onFinished()
    }
}
