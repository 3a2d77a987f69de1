package cd

/** The header of a health-test screen: its left (close) and right (settings) icons. */
interface HealthTestListener {
    fun onLeftClick()
    fun onRightClick()
}
