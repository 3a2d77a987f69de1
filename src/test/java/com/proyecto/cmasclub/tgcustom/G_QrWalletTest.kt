/*
 * Robolectric tests that log in, take QrViewModel or WalletViewModel from the global Koin
 * container, trigger a read or a wallet load, and compare what the view model publishes with the
 * stub server's data. The QR test checks that a picture with no code and a code the club does not
 * know both end as a false read and leave the qrReads table empty. The wallet tests check the
 * credits and plan for the default member, and a single null emission for member 4040.
 */
package com.proyecto.cmasclub.tgcustom

import android.graphics.Bitmap
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.logIn
import com.proyecto.cmasclub.tgcustom.ProfileTestSupport.qrPicture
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
import walletdata.WalletViewModel

/** The QR and wallet calls as their view models make them; the screens' paths are in G_ProfileScreensTest. */
@RunWith(RobolectricTestRunner::class)
class G_QrWalletTest {

    @get:Rule
    val stub = StubServerRule()

    /**
     * Stopping Koin clears the global container that vm() reads, so each test resolves view models
     * from its own setup.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Resolves the instance by the reified class from the global Koin context, so it works only
     * while a Koin context is started.
     */
    private inline fun <reified T : Any> vm(): T = GlobalContext.get().get()

    @Test
    fun unknownOrMissingCodeIsAFailedRead() {
        logIn()
        val viewModel = vm<QrViewModel>()
        // A blank 40x40 bitmap holds no QR code; the assertion right after has no waitFor, so
        // readResult must already be false when read returns.
        viewModel.read(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888))
        assertFalse(viewModel.readResult.value!!)
        // Resetting to null makes the waitFor below wait for the second read's answer instead of
        // passing at once on the first read's false.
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
        // Recording every emission lets the test see a null result, which waiting on value != null
        // could not; single() also checks that exactly one value arrived.
        viewModel.wallet.observeForever { seen += it }
        viewModel.loadWallet()
        waitFor { seen.isNotEmpty() }
        assertNull(seen.single())
    }
}
