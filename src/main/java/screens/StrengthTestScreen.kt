package screens

import cd.TestSelectionListener

/** The strength test screen, whose header tabs pick the exercise type. */
interface StrengthTestScreen : HealthTestScreen, TestSelectionListener<Any> {
    fun onTestTypeSelected(tpParam: Any)

    override fun onTestSelected(value: Any) = onTestTypeSelected(value)
}
