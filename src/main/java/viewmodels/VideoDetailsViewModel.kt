package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A virtual class's details: loading is true while its video opens. */
class VideoDetailsViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
}
