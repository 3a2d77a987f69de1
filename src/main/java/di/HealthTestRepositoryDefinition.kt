/*
 * Creates a HealthTestRepository for Koin, resolving its three constructor dependencies by their
 * inferred types from the scope and ignoring parameters.
 */
package di

import app.repository2.HealthTestRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HealthTestRepositoryDefinition : Function2<Scope, ParametersHolder, HealthTestRepository> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = HealthTestRepository(
        scope.get(),
        scope.get(),
        scope.get()
    )
}
