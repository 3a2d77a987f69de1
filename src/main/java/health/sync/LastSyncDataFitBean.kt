package health.sync

/** The server's record of the member's Fit sync: the last day fully synced and the last day synced at all ("yyyy-MM-dd"). */
data class LastSyncDataFitBean(
    val completeSyncDate: String?,
    val lastSyncDate: String?
)
