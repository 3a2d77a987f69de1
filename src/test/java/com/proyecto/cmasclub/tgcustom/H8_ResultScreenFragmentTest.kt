/*
 * A single Robolectric test shows ResultScreenFragment twice on a bare AppCompatActivity: first as
 * an error screen with one button, then as a satisfaction screen. It clicks the button and the
 * middle card, then checks that the two callbacks ran in that order and that neither fragment is
 * still added.
 */
package com.proyecto.cmasclub.tgcustom

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dialog.ResultScreenFragment
import com.zalnerix.common.entities.uimodel.commons.LevelResultScreen
import com.zalnerix.common.entities.uimodel.commons.ResultData
import com.zalnerix.common.entities.uimodel.commons.Satisfaction
import com.zalnerix.common.entities.uimodel.commons.TypeResultScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class H8_ResultScreenFragmentTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun buttonAndSatisfactionCardCallBackAndClose() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val calls = mutableListOf<Any>()
        // The local helper builds the fragment from ResultData, shows it as a dialog and idles the
        // main looper so that its view exists before requireView is called.
        fun show(data: ResultData) = ResultScreenFragment.newInstance(data).also {
            it.show(activity.supportFragmentManager, null)
            ShadowLooper.idleMainLooper()
        }

        val retry = show(ResultData(
            textButton1 = "Try again", level = LevelResultScreen.ERROR,
            listener1 = object : ResultScreenFragment.ActionCallback {
                override fun onAction() { calls += "retry" }
            }
        ))
        retry.requireView().findViewById<View>(R.id.btn_result_screen_default).performClick()

        // The same Satisfaction object is passed in as satisfaction2 and expected back from the
        // middle card, so equality holds even without a custom equals.
        val happy = Satisfaction(R.string.common_accept, R.drawable.ic_common_icon)
        val rate = show(ResultData(
            type = TypeResultScreen.SATISFACTION, satisfaction2 = happy,
            satisfactionListener = object : ResultScreenFragment.SatisfactionCallback {
                override fun onSatisfactionSelected(satifaction: Satisfaction) { calls += satifaction }
            }
        ))
        rate.requireView().findViewById<View>(R.id.card_satisfaction_middle).performClick()
        // Idling runs the main-thread work this click left pending before isAdded is checked; the
        // first click's work already ran in the idle inside the second show().
        ShadowLooper.idleMainLooper()

        assertEquals(listOf<Any>("retry", happy), calls)
        assertFalse(retry.isAdded || rate.isAdded)
    }
}
