/*
 * Declares the Koin module: a factory giving a new ScheduleViewHolder on each lookup, plus two
 * view model definitions.
 */
package app.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val appModule: Module = module {
  this.factory(definition = RepositoryDefinition)
  this.viewModel(definition = PrimaryViewModelDefinition)
  this.viewModel(definition = SecondaryViewModelDefinition)
}
