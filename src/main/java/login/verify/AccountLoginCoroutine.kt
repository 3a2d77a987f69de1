package login.verify

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Logs in to the account that [viewModel] stores, at its current center. */
class AccountLoginCoroutine(
    private val viewModel: AccountSelectorViewModel,
    completion: Continuation<Unit>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        val center = viewModel.currentCenter.value ?: return Unit
        viewModel.verifyCode(viewModel.hash, viewModel.password, center.id)
        return Unit
    }
}
