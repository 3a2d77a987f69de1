/*
 * Builds a ParQ11ViewModel for Koin from two scope-resolved dependencies, matched by inferred
 * type; parameters are never read.
 */
package di

import healthtests.ParQ11ViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ParQ11ViewModelDefinition : Function2<Scope, ParametersHolder, ParQ11ViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = ParQ11ViewModel(
        scope.get(), scope.get()
    )
}
