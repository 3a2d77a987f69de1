package app.formatting

/** The value with exactly decimals digits after the separator, as a price is shown. */
fun Double.formatDecimals(decimals: Int): String = String.format("%.${decimals}f", this)
