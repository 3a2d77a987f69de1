package health.sync

/** One day of Google Fit data as it is uploaded: date "yyyy-MM-dd", steps, active minutes, metres, mean heart rate, kcal, minutes asleep. */
data class SyncDataFit(
    val date: String,
    var steps: Int = 0,
    var minutes: Int = 0,
    var distance: Double = 0.0,
    var lpm: Double = 0.0,
    var calories: Double = 0.0,
    var timeSleep: Int = 0
)
