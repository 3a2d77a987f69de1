package app.dialog

interface TimeDurationListener {

    /**
     * Receives the chosen duration as separate hour, minute and second values.
     */
    fun onTimeSelected(totalHours: Int, totalMinutes: Int, totalSeconds: Int)
}
