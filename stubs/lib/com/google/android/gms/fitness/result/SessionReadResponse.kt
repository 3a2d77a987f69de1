// Stand-in for Google Fit's SessionReadResponse (play-services-fitness, not served).
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataSet
import com.google.android.gms.fitness.data.Session

class SessionReadResponse(val sessions: List<Session>, private val data: Map<Session, List<DataPoint>>) {
    /** The session's data, one data set a data type. */
    fun getDataSet(session: Session): List<DataSet> =
        data[session].orEmpty().groupBy { it.dataType }.map { (type, points) -> DataSet(type, points) }
}
