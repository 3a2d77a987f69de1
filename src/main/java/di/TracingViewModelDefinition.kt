/*
 * Builds a TracingViewModel for Koin from two dependencies resolved by type from the scope; the
 * parameters are unused.
 */
package di

import healthtests.TracingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TracingViewModelDefinition : Function2<Scope, ParametersHolder, TracingViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = TracingViewModel(
        scope.get(), scope.get()
    )
}
