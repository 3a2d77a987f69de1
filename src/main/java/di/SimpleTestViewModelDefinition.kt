/*
 * Builds a SimpleTestViewModel with no dependencies; neither scope nor parameters are read, so
 * each invoke constructs a new instance.
 */
package di

import healthtests.SimpleTestViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SimpleTestViewModelDefinition :
    Function2<Scope, ParametersHolder, SimpleTestViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SimpleTestViewModel {
        return SimpleTestViewModel()
    }
}
