/*
 * Koin factory that builds a MeasurementsViewModel, pulling both constructor dependencies from the
 * scope by inferred type; the parameters holder is not read.
 */
package di

import healthtests.MeasurementsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MeasurementsViewModelDefinition :
    Function2<Scope, ParametersHolder, MeasurementsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MeasurementsViewModel {
        return MeasurementsViewModel(
            scope.get(),
            scope.get()
        )
    }
}
