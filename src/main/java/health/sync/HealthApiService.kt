package health.sync

import result.Result

/** The Fit sync's server calls: the last-sync date as a Result; an upload that fails throws. */
class HealthApiService(private val api: FitSyncApi) {

    suspend fun fetchLastSyncDate(url: String): Result<LastSyncDataFitBean> = try {
        Result.Success(api.lastSyncDate(url).await())
    } catch (ex: Exception) {
        Result.Failure(ex, null)
    }

    suspend fun uploadSyncData(url: String, syncDataList: List<SyncDataFit>) {
        api.uploadSyncData(url, syncDataList).await()
    }
}
