package app.repository

import android.content.Context
import ea.DateValidation

/** Repository that appModule builds for SecondaryViewModel; nothing calls it yet. */
class ScheduleViewHolder(
    private val appContext: Context,
    private val dateValidation: DateValidation,
    private val loginRepository: LoginRepository
)
