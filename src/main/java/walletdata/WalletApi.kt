package walletdata

import com.zalnerix.common.entities.api.wallet.MemberInfo
import com.zalnerix.common.entities.api.wallet.WalletData
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/** The member's wallet on the members server. */
interface WalletApi {

    @GET
    fun getWallet(@Url url: String): Deferred<WalletData>

    /** Turns the member's loyalty points into credits; answers the new balance. */
    @POST
    fun redeemPoints(@Url url: String): Deferred<MemberInfo>
}
