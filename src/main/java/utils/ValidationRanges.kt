package utils

/** The values a weigh-in accepts: weight and muscle in kg, height in cm, BMI, fat in %. */
object ValidationRanges {
    val weightKg = 20.0..300.0
    val height = 100.0..250.0
    /** The height in whole cm that the scale settings accept. */
    val heightRange = 100..250
    val imc = 10.0..60.0
    val grease = 2.0..70.0
    val muscle = 10.0..150.0
}
