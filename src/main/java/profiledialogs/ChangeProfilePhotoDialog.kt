package profiledialogs

import dialog.PhotoSourceDialog

/** The profile's photo source dialog. */
class ChangeProfilePhotoDialog : PhotoSourceDialog()
