/*
 * Receives a chosen duration split into hours, minutes and seconds.
 */
package app.dialog

interface TimeDurationListener {

    fun onTimeSelected(hour: Int, minute: Int, second: Int)
}
