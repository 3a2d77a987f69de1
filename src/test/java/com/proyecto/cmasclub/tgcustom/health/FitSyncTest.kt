/*
 * Checks the sync from Fit data to the server. Each test seeds the global FitnessStore lists with
 * points and sessions, runs the sync object that Koin provides, and reads back the days it
 * uploaded to the stub server's fit_days table. Which days get uploaded depends on the dates in
 * the fit_sync table: no row means yesterday and today, and a complete sync date starts the day
 * after it.
 */
package com.proyecto.cmasclub.tgcustom.health

import com.google.android.gms.fitness.FitnessStore
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.data.Session
import com.google.gson.JsonObject
import com.proyecto.cmasclub.tgcustom.StubServerRule
import health.sync.SyncDataFitStackData
import health.sync.lastSyncDataFit
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The Google Fit sync (E29): days since the last sync read from Fit and uploaded. */
@RunWith(RobolectricTestRunner::class)
class FitSyncTest {
    /**
     * A fresh stub server per test, so the fit_sync and fit_days tables start from their seeds.
     */
    @get:Rule
    val server = StubServerRule()

    /**
     * The date format the server stores and the uploaded rows carry.
     */
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)

    @Before
    fun session() {
        // The stored session supplies user id u-1001, which the fit_sync rows below are keyed by.
        storeSession()
        // FitnessStore's lists are global, so they are cleared to keep one test's points out of
        // the next.
        FitnessStore.points.clear(); FitnessStore.sessions.clear(); FitnessStore.sessionData.clear()
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * The day n days back at hour:00; seconds and milliseconds keep the current time's values.
     */
    private fun daysAgo(n: Int, hour: Int) = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, -n); set(Calendar.HOUR_OF_DAY, hour); set(Calendar.MINUTE, 0)
    }.timeInMillis

    /** Runs one sync and gives back whether it ended. */
    private fun sync(): Boolean {
        // The sync reports its end through the callback, so the test waits on that, not on the
        // suspend call's return.
        val sync = GlobalContext.get().get<SyncDataFitStackData>()
        var finished = false
        sync.callback = SyncDataFitStackData.Callback { finished = true }
        runBlocking { sync.lastSyncDataFit() }
        // Waits at most 40 rounds of 25 ms; the result tells whether the callback fired in that
        // time.
        idle { finished }
        return finished
    }

    private fun uploaded() = server.server.table("fit_days").map { it as JsonObject }

    @Test
    fun E29_daysSinceTheLastSyncAreReadFromFitAndUploaded() {
        val yesterday = daysAgo(1, 8)
        // Yesterday's steps add up: 4000 + 2500 = 6500.
        FitnessStore.points += DataPoint(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 4000.0, yesterday)
        FitnessStore.points += DataPoint(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 2500.0, daysAgo(1, 18))
        FitnessStore.points += DataPoint(DataType.TYPE_DISTANCE_DELTA, Field.FIELD_DISTANCE, 4800.0, yesterday)
        // Two pulse readings, 70 and 90, average to the 80 checked below.
        FitnessStore.points += DataPoint(DataType.TYPE_HEART_RATE_BPM, Field.FIELD_BPM, 70.0, yesterday)
        FitnessStore.points += DataPoint(DataType.TYPE_HEART_RATE_BPM, Field.FIELD_BPM, 90.0, yesterday)
        val run = Session("running", yesterday, yesterday + 1_800_000)
        FitnessStore.sessions += run
        // Calories come from the running session's data: 312.6, checked below as 313.
        FitnessStore.sessionData[run] = mutableListOf(DataPoint(DataType.TYPE_CALORIES_EXPENDED, Field.FIELD_CALORIES, 312.6, yesterday))
        // A deep-sleep session of 5,400,000 ms, which is the 90 minutes of sleep checked below.
        FitnessStore.sessions += Session("sleep.deep", daysAgo(1, 1), daysAgo(1, 1) + 5_400_000)
        // Today gets only steps, so its pulse figure is checked as 0.
        FitnessStore.points += DataPoint(DataType.TYPE_STEP_COUNT_DELTA, Field.FIELD_STEPS, 900.0, daysAgo(0, 0))

        assertTrue(sync())

        // no sync date on the server: yesterday and today, oldest first
        val days = uploaded()
        assertEquals(listOf(day.format(yesterday), day.format(daysAgo(0, 0))), days.map { it["date"].asString })
        assertEquals(6500, days[0]["steps"].asInt)
        assertEquals(4800.0, days[0]["distance"].asDouble, 0.1)
        assertEquals(80.0, days[0]["lpm"].asDouble, 0.01)
        assertEquals(313.0, days[0]["calories"].asDouble, 0.01)
        assertEquals(90, days[0]["timeSleep"].asInt)
        assertEquals(900, days[1]["steps"].asInt)
        assertEquals(0.0, days[1]["lpm"].asDouble, 0.0)
    }

    @Test
    fun aCompleteSyncDateStartsTheDayAfterAndBeatsTheLastSyncDate() {
        val row = JsonObject()
        row.addProperty("userId", "u-1001")
        row.addProperty("completeSyncDate", day.format(daysAgo(3, 12)))
        row.addProperty("lastSyncDate", day.format(daysAgo(6, 12)))
        server.server.table("fit_sync").add(row)

        assertTrue(sync())

        assertEquals((2 downTo 0).map { day.format(daysAgo(it, 12)) }, uploaded().map { it["date"].asString })
    }

    @Test
    fun aServerErrorOnTheLastSyncEndsTheSyncWithoutUploading() {
        // a row the server can't read makes it answer 500
        server.server.table("fit_sync").add(JsonObject().apply { add("userId", JsonObject()) })
        assertTrue(sync())
        assertTrue(uploaded().isEmpty())
    }
}
