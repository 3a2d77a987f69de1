package toolbar

import cd.HealthTestListener

/** A screen whose header goes back (left) and opens the settings (right). */
interface BackNavigable : HealthTestListener {
    fun onSettingsPressed()
    fun onBackPressed()

    override fun onLeftClick() = onBackPressed()
    override fun onRightClick() = onSettingsPressed()
}
