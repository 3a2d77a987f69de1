/*
 * Koin factory that builds a RockportTestViewModel, resolving its two constructor dependencies by
 * inferred type from the scope; the parameters holder goes unused.
 */
package di

import healthtests.RockportTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RockportTestViewModelDefinition :
    Function2<Scope, ParametersHolder, RockportTestViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RockportTestViewModel {
        return RockportTestViewModel(
            scope.get(),
            scope.get()
        )
    }
}
