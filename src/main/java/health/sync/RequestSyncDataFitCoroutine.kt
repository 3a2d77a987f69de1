/*
 * Uploads the owner's syncDataList to the device-day endpoint on the IO dispatcher, then calls the
 * finish callback after the upload call returns.
 */
package health.sync

import com.proyecto.cmasclub.tgcustom.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SyncDataFitStackData.requestSyncDataFit() {
    val url = context.getString(R.string.url_base_members) +
            context.getString(R.string.endpoint_set_device_day_data, userSession.userId)

    withContext(Dispatchers.IO) {
        healthApiService.uploadSyncData(url, syncDataList)
    }
    callback?.onFinished()
}
