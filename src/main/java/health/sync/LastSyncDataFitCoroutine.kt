/*
 * Fetches the user's last sync dates on the IO dispatcher, chooses which days to sync, fills the
 * owner's dateStack and starts scheduleSync. A complete-sync date takes precedence over the plain
 * last-sync date. With neither, the stack holds today with yesterday on top. A date at most seven
 * whole days old gets a stack from buildStackFrom; an older one gets buildDefaultStack. Any
 * exception or a failed fetch ends the sync through callback.
 */
package health.sync

import android.text.TextUtils
import com.proyecto.cmasclub.tgcustom.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Stack
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import result.Result

suspend fun SyncDataFitStackData.lastSyncDataFit() {
    val url = context.getString(R.string.url_base_members) +
            context.getString(R.string.endpoint_get_data_last_sync, userSession.userId)
    when (val result = withContext(Dispatchers.IO) {
        healthApiService.fetchLastSyncDate(url)
    }) {
        is Result.Success -> {
            val lastSyncDataFitBean = result.data
            try {
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // TextUtils.isEmpty treats both null and "" as empty.
                if (TextUtils.isEmpty(lastSyncDataFitBean.completeSyncDate)) {
                    if (TextUtils.isEmpty(lastSyncDataFitBean.lastSyncDate)) {
                        dateStack = Stack()
                        dateStack.push(Calendar.getInstance().time)
                        val calendar = Calendar.getInstance()
                        calendar.add(Calendar.DAY_OF_MONTH, -1)
                        dateStack.push(calendar.time)
                    } else {
                        val lastSyncDate = simpleDateFormat.parse(lastSyncDataFitBean.lastSyncDate!!)
                        // Whole days are counted from the day after the date to now, with
                        // truncation: a date 10 days ago gives 9, which exceeds 7, so the default
                        // stack is used; 7 days 23 hours counts as 7 and passes. A null parse
                        // result gives false.
                        val needsSyncDate = lastSyncDate?.let {
                            Calendar.getInstance().apply { time = lastSyncDate; add(Calendar.DAY_OF_MONTH, 1) }
                        }?.run {
                            val today = Calendar.getInstance().timeInMillis
                            val calendarInMillis = timeInMillis
                            val diference = (today - calendarInMillis) / 1000
                            (diference / 60 / 60 / 24) <= 7
                        } ?: false

                        if (needsSyncDate) {
                            // This branch starts the stack at the last sync date itself, while the
                            // complete-sync branch starts at the day after.
                            val daysToSync =
                                simpleDateFormat.parse(lastSyncDataFitBean.lastSyncDate!!)
                                    ?.let { buildStackFrom(Calendar.getInstance().apply { time = it }) }
                            // If parsing returns null, dateStack keeps its previous value.
                            daysToSync?.let { dateStack = it }
                        } else {
                            dateStack = buildDefaultStack()
                        }
                    }
                } else {
                    val beforeDate = simpleDateFormat.parse(lastSyncDataFitBean.completeSyncDate!!)
                    val needsSyncDate = beforeDate?.let {
                        Calendar.getInstance().apply { time = beforeDate; add(Calendar.DAY_OF_MONTH, 1) }
                    }?.run {
                        val today = Calendar.getInstance().timeInMillis
                        val calendarInMillis = timeInMillis
                        val diference = (today - calendarInMillis) / 1000
                        (diference / 60 / 60 / 24) <= 7
                    } ?: false

                    if (needsSyncDate) {
                        val daysToSync =
                            simpleDateFormat.parse(lastSyncDataFitBean.completeSyncDate!!)?.let {
                                buildStackFrom(
                                    Calendar.getInstance().apply { time = it; add(Calendar.DAY_OF_MONTH, 1) }
                                )
                            }
                        daysToSync?.let { dateStack = it }
                    } else {
                        dateStack = buildDefaultStack()
                    }
                }
                // Runs only once dateStack has been set; exceptions it throws are caught below and
                // end the sync.
                scheduleSync()
            } catch (ex: Exception) {
                ex.printStackTrace()
                callback?.onFinished()
            }
        }
        is Result.Failure -> {
            callback?.onFinished()
        }
    }
}
