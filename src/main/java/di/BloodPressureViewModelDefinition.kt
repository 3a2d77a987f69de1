/*
 * Koin factory that builds a BloodPressureViewModel, resolving its single constructor dependency
 * by type from the scope and ignoring parameters.
 */
package di

import healthtests.BloodPressureViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BloodPressureViewModelDefinition :
    Function2<Scope, ParametersHolder, BloodPressureViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BloodPressureViewModel {
        return BloodPressureViewModel(scope.get())
    }
}
