package fit

import com.google.android.gms.fitness.data.DataPoint
import com.google.android.gms.fitness.data.DataType
import com.google.android.gms.fitness.data.Field
import com.google.android.gms.fitness.result.SessionReadResponse

/** Totals of a day's Google Fit data points. */
object FitCalculator {

    fun countSteps(points: List<DataPoint>): Int =
        points.filter { it.dataType == DataType.TYPE_STEP_COUNT_DELTA }.sumOf { it.getValue(Field.FIELD_STEPS).asInt() }

    fun countMinutes(points: List<DataPoint>): Int =
        points.filter { it.dataType == DataType.TYPE_MOVE_MINUTES }.sumOf { it.getValue(Field.FIELD_DURATION).asInt() }

    /** Metres. */
    fun sumDistance(points: List<DataPoint>): Double =
        points.filter { it.dataType == DataType.TYPE_DISTANCE_DELTA }.sumOf { it.getValue(Field.FIELD_DISTANCE).asFloat().toDouble() }

    fun heartRates(points: List<DataPoint>): List<Double> =
        points.filter { it.dataType == DataType.TYPE_HEART_RATE_BPM }.map { it.getValue(Field.FIELD_BPM).asFloat().toDouble() }

    /** Kilocalories of every session of the response. */
    fun calories(response: SessionReadResponse): Double =
        response.sessions.flatMap { response.getDataSet(it) }
            .filter { it.dataType == DataType.TYPE_CALORIES_EXPENDED }
            .flatMap { it.dataPoints }
            .sumOf { it.getValue(Field.FIELD_CALORIES).asFloat().toDouble() }
}
