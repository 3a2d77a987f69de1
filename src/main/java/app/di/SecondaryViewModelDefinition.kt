/*
 * Builds a SecondaryViewModel from a ScheduleViewHolder in the same scope; appModule registers
 * that as a factory, so each view model gets a fresh one.
 */
package app.di

import bf.SecondaryViewModel
import app.repository.ScheduleViewHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val SecondaryViewModelDefinition: Function2<Scope, ParametersHolder, SecondaryViewModel> = {
  scope, _ ->
  SecondaryViewModel(scheduleViewHolder = scope.get(ScheduleViewHolder::class, null, null))
}
