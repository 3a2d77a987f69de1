/*
 * Creates a ReportViewModel for Koin, resolving both constructor arguments by type from the scope
 * and ignoring the parameters.
 */
package di

import healthtests.ReportViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReportViewModelDefinition : Function2<Scope, ParametersHolder, ReportViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = ReportViewModel(
        scope.get(), scope.get()
    )
}
