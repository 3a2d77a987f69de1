// Stand-in for the center's smart scale (a device): hands the weigh-in it reads, set by a test or the console (`scale`), to the screen waiting for it.
package scale

/** One weigh-in as the scale reads it: kilograms, percentages, kcal and years. */
data class ScaleReading(
    val weight: Double,
    val muscleMass: Double,
    val bodyFat: Float,
    val visceralFat: Float,
    val basalMetabolism: Float,
    val boneMass: Float,
    val water: Float,
    val imc: Float,
    val metabolicAge: Float
)

object SmartScale {

    @Volatile
    var listener: ((ScaleReading) -> Unit)? = null

    /** The member steps on the scale: the screen waiting for it gets the reading. */
    fun read(reading: ScaleReading) {
        listener?.invoke(reading)
    }
}
