package healthtests

import androidx.lifecycle.ViewModel

/** The state of a health test that loads nothing from the server. */
class SimpleTestViewModel : ViewModel()
