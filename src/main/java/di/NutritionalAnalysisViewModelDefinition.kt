/*
 * Koin factory for NutritionalAnalysisViewModel: each of its three constructor arguments is
 * fetched from the scope by inferred type, and any supplied parameters are ignored.
 */
package di

import healthtests.NutritionalAnalysisViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NutritionalAnalysisViewModelDefinition :
    Function2<Scope, ParametersHolder, NutritionalAnalysisViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NutritionalAnalysisViewModel {
        return NutritionalAnalysisViewModel(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
}
