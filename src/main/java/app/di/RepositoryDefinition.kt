/*
 * Builds a ScheduleViewHolder for Koin from a Context, a DateValidation and a LoginRepository, all
 * resolved from the same scope.
 */
package app.di

import android.content.Context
import ea.DateValidation
import app.repository.LoginRepository
import app.repository.ScheduleViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Passed parameters are ignored, and all three dependencies must be declared in the scope or the
 * lookup fails.
 */
val RepositoryDefinition: Function2<Scope, ParametersHolder, ScheduleViewHolder> = {
  scope, _ ->
  ScheduleViewHolder(
    appContext = scope.get(Context::class, null, null),
    dateValidation = scope.get(DateValidation::class, null, null),
    loginRepository = scope.get(LoginRepository::class, null, null)
  )
}
