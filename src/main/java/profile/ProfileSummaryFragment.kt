package profile

import app.profile.ui.ProfileMenuFragment

/** The summary tab as the profile holds it. */
class ProfileSummaryFragment : ProfileMenuFragment()
