package snackbar

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A screen that shows an info snackbar; closing it (app.click.ClickHandler kind 22) tells the view model. */
open class SnackbarFragment : Fragment() {

    val viewModel: SnackbarViewModel by viewModels()
}

class SnackbarViewModel : ViewModel() {

    val closed = MutableLiveData(false)

    fun onSnackbarClosed() {
        closed.value = true
    }
}
