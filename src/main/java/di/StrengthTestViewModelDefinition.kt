/*
 * Koin factory for StrengthTestViewModel, resolving all three constructor arguments by inferred
 * type from the scope and ignoring parameters.
 */
package di

import healthtests.StrengthTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StrengthTestViewModelDefinition : Function2<Scope, ParametersHolder, StrengthTestViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = StrengthTestViewModel(
        scope.get(), scope.get(),
        scope.get()
    )
}
