@file:JvmName("DateHelpers")

package tb

import java.util.Date

/** Today, to open a week selector on. */
fun getToday(): Date = Date()
