package login.verify

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Checks that [email] has no account yet, for the center of [centerPublicToken]. */
class SignUpCoroutine(
    private val viewModel: SignUpViewModel,
    private val email: String,
    private val centerPublicToken: String,
    completion: Continuation<Unit>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.checkEmail(email, centerPublicToken)
        return Unit
    }
}
