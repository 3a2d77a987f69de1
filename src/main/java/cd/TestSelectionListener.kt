package cd

/** A health-test header with tabs: the chosen tab's value (a body part, an exercise type). */
interface TestSelectionListener<T> : HealthTestListener {
    fun onTestSelected(value: T)
}
