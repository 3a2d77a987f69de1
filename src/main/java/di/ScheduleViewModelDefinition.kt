package di

import healthtests.ScheduleViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Two constructor arguments resolved by type from the scope; parameters unused.
 */
object ScheduleViewModelDefinition : Function2<Scope, ParametersHolder, ScheduleViewModel> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = ScheduleViewModel(
        scope.get(),
        scope.get()
    )
}
