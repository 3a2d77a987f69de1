/*
 * Pages the notification history. loaded holds every push fetched so far. Each answer replaces the
 * rows from its start position onward, and the list is then republished with a LOADING row
 * appended when the page came back full.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notifications.repository.NotificationsHistoryRepository
import com.zalnerix.common.entities.api.notifications.PushNotification
import history.ViewState
import kotlinx.coroutines.launch
import result.Result

/** The member's past pushes, loaded a page of pageSize at a time from offset. */
class NotificationHistoryViewModel(private val repository: NotificationsHistoryRepository) : ViewModel() {
    val notifications = MutableLiveData<ArrayList<Any>>()
    val viewState = MutableLiveData<ViewState>()
    val loading = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()
    var offset = 0
    val pageSize = 20
    private val loaded = ArrayList<PushNotification>()

    fun loadNotifications() {
        if (offset == 0) loading.value = true
        // The page index is offset divided by pageSize, so offset 40 asks for page 2 of 20 rows;
        // offset is not advanced here.
        viewModelScope.launch { load(pageSize, offset / pageSize, offset) }
    }

    fun refresh(showLoading: Boolean) {
        offset = 0
        loaded.clear()
        loading.value = showLoading
        viewModelScope.launch { load(pageSize, 0, 0) }
    }

    /** Loads again every page shown so far, so that read marks show. */
    suspend fun reloadNotifications() {
        loaded.clear()
        // A single request from page 0 with a limit of offset + pageSize refetches every shown
        // page at once; for example, offset 40 asks for 60 rows.
        load(offset + pageSize, 0, 0)
    }

    private suspend fun load(limit: Int, page: Int, from: Int) {
        when (val result = repository.getNotificationHistory(limit, page)) {
            is Result.Success -> {
                // Drops rows from position from onward, so a page loaded twice is not duplicated;
                // refresh and reload pass 0 and start over.
                while (loaded.size > from) loaded.removeAt(loaded.size - 1)
                val rows = result.data.notifications
                loaded.addAll(rows)
                // A page shorter than limit means the end was reached, so no LOADING row is added.
                notifications.value = ArrayList<Any>(loaded).apply { if (rows.size >= limit) add(ViewState.LOADING) }
                emptyState.value = loaded.isEmpty()
                viewState.value = ViewState.SUCCESS
            }
            is Result.Failure -> viewState.value = ViewState.ERROR
        }
        // Cleared on failure too.
        loading.value = false
    }
}
