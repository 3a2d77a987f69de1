package com.zalnerix.common.entities.api.training.series

import java.io.Serializable

/** The values of one serie being edited: when it was done, and its metrics (seconds, kg, metres). */
data class EditSerie(
    var datePerformed: String = "",
    var distance: Int = 0,
    var duration: Int = 0,
    var rest: Int = 0,
    var load: Double = 0.0,
    var weight: Double = 0.0,
    var numberRepetition: String = "",
    var numberSeries: Int = 0
) : Serializable
