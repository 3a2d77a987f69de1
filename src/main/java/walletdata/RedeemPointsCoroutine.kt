package walletdata

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The block that the loyalty page's redeem button launches: redeems the member's points. */
class RedeemPointsCoroutine(
    private val viewModel: LoyaltyViewModel,
    completion: Continuation<Unit>?
) : Function2<CoroutineScope, Continuation<Unit>, Any?> {

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Unit>): Any? {
        viewModel.redeemPoints()
        return Unit
    }
}
