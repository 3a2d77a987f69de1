package app.di

import bf.PrimaryViewModel
import app.repository.SettingsRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are ignored. A SettingsRepository must be resolvable from this scope.
 */
val PrimaryViewModelDefinition: Function2<Scope, ParametersHolder, PrimaryViewModel> = {
  scope, _ ->
  PrimaryViewModel(listener = scope.get(SettingsRepository::class, null, null))
}
