package com.proyecto.cmasclub.tgcustom

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.logIn
import coroutines.AppCoroutineScopes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import qrpages.QrViewModel
import walletdata.LoyaltyViewModel
import walletdata.RedeemPointsCoroutine
import walletdata.WalletViewModel

/** The QR and wallet calls as their view models make them (the screens need the shared hubs). */
@RunWith(RobolectricTestRunner::class)
class G_QrWalletTest {

    @get:Rule
    val stub = StubServerRule()

    @After
    fun tearDown() = stopKoin()

    private inline fun <reified T : Any> vm(): T = GlobalContext.get().get()

    private fun qrPicture(text: String): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 120, 120)
        val bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)
        for (x in 0 until 120) for (y in 0 until 120) bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        return bitmap
    }

    @Test
    fun G29_ownQrCodeIsAnImage() {
        logIn()
        val viewModel = vm<QrViewModel>()
        viewModel.loadQr()
        waitFor { viewModel.qrUrl.value != null }
        assertTrue(viewModel.qrUrl.value!!.startsWith("data:image/png;base64,"))
    }

    @Test
    fun G30_readCodeIsDecodedAndAdded() {
        logIn()
        val viewModel = vm<QrViewModel>()
        viewModel.read(qrPicture("CLUB-1-MACHINE-7"))
        waitFor { viewModel.readResult.value != null }
        assertTrue(viewModel.readResult.value!!)
        assertEquals("CLUB-1-MACHINE-7", stub.server.table("qrReads")[0].asJsonObject.get("code").asString)
    }

    @Test
    fun unknownOrMissingCodeIsAFailedRead() {
        logIn()
        val viewModel = vm<QrViewModel>()
        viewModel.read(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888))
        assertFalse(viewModel.readResult.value!!)
        viewModel.readResult.value = null
        viewModel.read(qrPicture("NOT-A-CLUB-CODE"))
        waitFor { viewModel.readResult.value != null }
        assertFalse(viewModel.readResult.value!!)
        assertTrue(stub.server.table("qrReads").isEmpty)
    }

    @Test
    fun G31_walletShowsCreditsAndPlan() {
        logIn()
        val viewModel = vm<WalletViewModel>()
        viewModel.loadWallet()
        waitFor { viewModel.wallet.value != null }
        val wallet = viewModel.wallet.value!!
        assertEquals(12, wallet.memberInfo.amountCredits)
        assertEquals("Premium plan", wallet.subscription.subscriptionCenter!!.titlePromotion)
    }

    @Test
    fun walletOfAnUnknownMemberIsNull() {
        logIn(memberId = 4040)
        val viewModel = vm<WalletViewModel>()
        val seen = mutableListOf<Any?>()
        viewModel.wallet.observeForever { seen += it }
        viewModel.loadWallet()
        waitFor { seen.isNotEmpty() }
        assertNull(seen.single())
    }

    @Test
    fun G34_pointsAreRedeemedForCredits() {
        logIn()
        val viewModel = vm<LoyaltyViewModel>()
        // As the redeem button launches it (DispatchingClickListener kind 18).
        @Suppress("UNCHECKED_CAST")
        AppCoroutineScopes.launch(block = RedeemPointsCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit)
        waitFor { viewModel.redeemResult.value != null }
        assertTrue(viewModel.redeemResult.value!!)
        assertEquals(50, viewModel.balance.value!!.loyaltyPoints)
        assertEquals(14, stub.server.find("members", "id", 1001).get("amountCredits").asInt)

        viewModel.redeemResult.value = null
        viewModel.redeemPoints()
        waitFor { viewModel.redeemResult.value != null }
        assertFalse("50 points are too few", viewModel.redeemResult.value!!)
    }
}
