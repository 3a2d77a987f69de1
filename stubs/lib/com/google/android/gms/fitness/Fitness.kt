// Stand-in for Google Fit (play-services-fitness, not served): its clients read the day data that FitnessStore holds.
package com.google.android.gms.fitness

import android.content.Context
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.fitness.data.Bucket
import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.Session
import com.google.android.gms.fitness.request.DataReadRequest
import com.google.android.gms.fitness.request.SessionReadRequest
import com.google.android.gms.fitness.result.DataReadResponse
import com.google.android.gms.fitness.result.DataReadResult
import com.google.android.gms.fitness.result.SessionReadResponse
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.TimeUnit

object Fitness {
    @JvmStatic
    fun getHistoryClient(context: Context, account: GoogleSignInAccount): HistoryClient = HistoryClient()

    @JvmStatic
    fun getSessionsClient(context: Context, account: GoogleSignInAccount): SessionsClient = SessionsClient()
}

/** What the phone's Fit account holds: data points and sessions, each with its times in milliseconds. */
object FitnessStore {
    val points = mutableListOf<DataPoint>()
    val sessions = mutableListOf<Session>()
    val sessionData = mutableMapOf<Session, MutableList<DataPoint>>()
}

class HistoryClient internal constructor() {
    /** One bucket a day of the request's range, with the points of the requested types that start in it. */
    fun readData(request: DataReadRequest): Task<DataReadResponse> {
        val day = TimeUnit.DAYS.toMillis(1)
        val buckets = (request.start until request.end step day).map { from ->
            val inDay = FitnessStore.points.filter {
                it.getStartTime(TimeUnit.MILLISECONDS) in from until minOf(from + day, request.end) && it.dataType in request.types
            }
            Bucket(inDay.groupBy { it.dataType }.map { (type, list) -> DataSet(type, list) })
        }
        return Tasks.forResult(DataReadResponse(DataReadResult(buckets)))
    }
}

class SessionsClient internal constructor() {
    /** The sessions that start in the request's range, with their data points. */
    fun readSession(request: SessionReadRequest): Task<SessionReadResponse> {
        val found = FitnessStore.sessions.filter { it.getStartTime(TimeUnit.MILLISECONDS) in request.start until request.end }
        return Tasks.forResult(SessionReadResponse(found, found.associateWith { FitnessStore.sessionData[it].orEmpty() }))
    }
}
