package progress

import app.profile.ui.ProgressProfileFragment

/** The progress tab as the profile holds it; the taps on its entries go to [delegate]. */
class ProgressFragment : ProgressProfileFragment() {
    var delegate: ProgressDelegate? = null
}
