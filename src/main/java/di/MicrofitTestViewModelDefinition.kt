/*
 * Builds a MicrofitTestViewModel from two dependencies, each resolved by type from the Koin scope;
 * the passed parameters are unused.
 */
package di

import healthtests.MicrofitTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MicrofitTestViewModelDefinition : Function2<Scope, ParametersHolder, MicrofitTestViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = MicrofitTestViewModel(
        scope.get(), scope.get()
    )
}
