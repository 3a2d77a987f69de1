/*
 * Koin factory for FlexibilityTestViewModel: both constructor arguments are looked up by type in
 * the given scope, and the parameters holder is ignored.
 */
package di

import healthtests.FlexibilityTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FlexibilityTestViewModelDefinition :
    Function2<Scope, ParametersHolder, FlexibilityTestViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FlexibilityTestViewModel {
        return FlexibilityTestViewModel(
            scope.get(),
            scope.get()
        )
    }
}
