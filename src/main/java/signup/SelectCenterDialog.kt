package signup

import ke.CenterSelectorFragment

/** The sign-up form's center picker dialog (app.click.ClickHandler kind 20). */
class SelectCenterDialog : CenterSelectorFragment()
