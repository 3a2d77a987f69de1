package livedata

import androidx.lifecycle.MutableLiveData

/** LiveData that view models set and screens observe for the outcome of a request. */
class StateLiveData<T> : MutableLiveData<T>()
