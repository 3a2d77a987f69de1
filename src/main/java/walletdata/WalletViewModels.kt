package walletdata

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.LoginRepository
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.wallet.MemberInfo
import com.zalnerix.common.entities.api.wallet.WalletData
import fe.CenterPreferences
import kotlinx.coroutines.launch
import livedata.StateLiveData

/** The wallet page: the member's credits and plan; null when they could not be read. */
class WalletViewModel(
    private val context: Context,
    private val walletApi: WalletApi,
    private val loginRepository: LoginRepository
) : ViewModel() {

    val wallet = StateLiveData<WalletData?>()

    fun loadWallet() {
        viewModelScope.launch {
            wallet.value = try {
                walletApi.getWallet(
                    context.getString(R.string.url_base_members) +
                        context.getString(R.string.endpoint_wallet, loginRepository.getMemberId())
                ).await()
            } catch (e: Exception) {
                null
            }
        }
    }
}

/** The loyalty page: the points balance, and whether the last redeem went through. */
class LoyaltyViewModel(
    private val context: Context,
    private val walletApi: WalletApi,
    private val loginRepository: LoginRepository
) : ViewModel() {

    val balance = StateLiveData<MemberInfo>()
    val redeemResult = StateLiveData<Boolean>()

    fun loadBalance() {
        viewModelScope.launch {
            try {
                balance.value = walletApi.getWallet(
                    context.getString(R.string.url_base_members) +
                        context.getString(R.string.endpoint_wallet, loginRepository.getMemberId())
                ).await().memberInfo
            } catch (e: Exception) {
                // The points stay unshown; the wallet page reports the failed read.
            }
        }
    }

    fun redeemPoints() {
        viewModelScope.launch {
            try {
                balance.value = walletApi.redeemPoints(
                    context.getString(R.string.url_base_members) +
                        context.getString(R.string.endpoint_redeem_points, loginRepository.getMemberId())
                ).await()
                redeemResult.value = true
            } catch (e: Exception) {
                redeemResult.value = false
            }
        }
    }
}

/** The payments page: the session token and the center the payments site is opened for. */
class PaymentWebViewModel(loginRepository: LoginRepository, centerPreferences: CenterPreferences) : ViewModel() {
    @JvmField
    val urlBase = MutableLiveData(loginRepository.getUserId())

    @JvmField
    val centerId = MutableLiveData(centerPreferences.getIdCenter().toString())
}
