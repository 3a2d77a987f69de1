package bd

/** A health-test chart: one label and one value a point, oldest first. */
data class LineChartData(
    val labels: List<String>,
    val values: List<Float>
)
