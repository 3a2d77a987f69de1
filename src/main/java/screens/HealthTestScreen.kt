package screens

import cd.HealthTestListener

/** A health-test screen whose header closes it (left) and opens the settings (right). */
interface HealthTestScreen : HealthTestListener {
    fun navigateToSettingsIfNeeded()
    fun onCloseRequested()

    override fun onLeftClick() = onCloseRequested()
    override fun onRightClick() = navigateToSettingsIfNeeded()
}
