/*
 * Builds a CooperTestViewModel for Koin, resolving each of its three constructor arguments by
 * inferred type from the scope; parameters go unused.
 */
package di

import healthtests.CooperTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CooperTestViewModelDefinition : Function2<Scope, ParametersHolder, CooperTestViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = CooperTestViewModel(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
