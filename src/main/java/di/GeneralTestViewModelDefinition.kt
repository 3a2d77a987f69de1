/*
 * Builds a GeneralTestViewModel whose three constructor arguments are each resolved by type from
 * the Koin scope; no parameters are read.
 */
package di

import healthtests.GeneralTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GeneralTestViewModelDefinition : Function2<Scope, ParametersHolder, GeneralTestViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = GeneralTestViewModel(
        scope.get(), scope.get(),
        scope.get()
    )
}
