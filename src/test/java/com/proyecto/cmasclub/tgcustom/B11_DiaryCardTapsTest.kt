package com.proyecto.cmasclub.tgcustom

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.zalnerix.bravevan.ui.activities.BraveVanActivity
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import com.zalnerix.externalactivities.ui.activities.ExternalActivitiesActivity
import com.zalnerix.health.ui.activities.WeighActivity
import com.zalnerix.healthscore.ui.activities.HealthScoreActivity
import com.zalnerix.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch

/** Taps on the diary's cards, as home shows them after the login. */
@RunWith(RobolectricTestRunner::class)
class B11_DiaryCardTapsTest {
    @get:Rule val stub = StubServerRule()

    @Before
    fun session() = homeSession()

    @After
    fun tearDown() = stopKoin()

    private fun HomeActivity.at() = navController.currentDestination?.id

    private fun HomeActivity.started() = shadowOf(this).nextStartedActivity?.component?.className

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun B11_tappingRegisterWeightOpensTheSmartScale() {
        val home = openHome(stub)
        home.card(DiaryComponentEnum.WEIGHT).findViewById<View>(R.id.item_button_with_icon).performClick()
        homeWaitUntil { home.started() == WeighActivity::class.java.name }
    }

    @Test
    fun B12_tappingRecordMyWeightOpensTheManualWeighIn() {
        val home = openHome(stub)
        home.card(DiaryComponentEnum.WEIGHT).findViewById<View>(R.id.btn_manual_register_weight)
            .findViewById<View>(R.id.item_button_with_icon).performClick()
        homeWaitUntil { home.at() == R.id.manual_register_weight }
    }

    @Test
    fun withoutTheManualScalePermissionTheCardOffersNoManualWeighIn() {
        stub.server.find("centers", "id", 1)!!["centerPermission"].asJsonObject.addProperty("isActiveScaleManual", false)
        val home = openHome(stub)
        assertEquals(View.GONE, home.card(DiaryComponentEnum.WEIGHT).findViewById<View>(R.id.btn_manual_register_weight).visibility)
    }

    @Test
    fun B14_tappingTheAssistantCardOpensTheInductionAssistant() {
        val home = openHome(stub)
        home.card(DiaryComponentEnum.ASSISTANT).performClick()
        assertEquals(BraveVanActivity::class.java.name, home.started())
    }

    @Test
    fun B23_tappingTheHealthScoreCardOpensTheHealthScore() {
        val home = openHome(stub)
        home.card(DiaryComponentEnum.HEALTH_SCORE).performClick()
        assertEquals(HealthScoreActivity::class.java.name, home.started())
    }

    @Test
    fun B15_agendaShowsTheComingActivitiesAndB16_tappingOneOpensItsDetail() {
        val home = openHome(stub)
        fun row(position: Int) = home.card(DiaryComponentEnum.DIARY).findViewById<RecyclerView>(R.id.rv_your_diary_items)
            .laidOut().findViewHolderForAdapterPosition(position)?.itemView
        val spinning = waitFor { row(0) }
        assertEquals("Spinning", spinning.text(R.id.tv_diary_activity_title))
        assertEquals("18 december 2026", spinning.text(R.id.tv_diary_activity_date))
        assertEquals("19:00", spinning.text(R.id.tv_diary_activity_hour)) // 18:00 UTC in Madrid
        row(1)!!.performClick() // an induction task
        assertEquals(BraveVanActivity::class.java.name, home.started())
        row(2)!!.performClick() // a service
        assertEquals(ExternalActivitiesActivity::class.java.name, home.started())
        spinning.performClick()
        homeWaitUntil { home.at() == R.id.diary_my_reservations }
    }

    @Test
    fun B17_tappingTheAgendaWhileItLoadsOpensTheTimetable() {
        val held = CountDownLatch(1)
        stub.server.on("GET", "/members/{memberId}/diary/activities") { held.await(); JsonArray() }
        try {
            val home = openHome(stub)
            home.card(DiaryComponentEnum.DIARY).performClick()
            homeWaitUntil { home.at() == R.id.main_elbemex }
        } finally {
            held.countDown()
        }
    }

    @Test
    fun B19_showDishesOpensTheDiet() {
        val home = openHome(stub)
        val card = home.card(DiaryComponentEnum.DIET)
        homeWaitUntil { card.findViewById<View>(R.id.content_layout).visibility == View.VISIBLE }
        card.findViewById<View>(R.id.tv_info_score_percentage_text_action).performClick()
        assertEquals("com.zalnerix.diet.ui.activities.DietActivity", home.started())
    }

    @Test
    fun B20_withNoDietTheCardOpensTheCentersContact() {
        stub.server.find("dietsToday", "memberId", 1001)!!.addProperty("hasDiet", false)
        val home = openHome(stub)
        val card = home.card(DiaryComponentEnum.DIET)
        homeWaitUntil { card.findViewById<View>(R.id.content_layout_not_data).visibility == View.VISIBLE }
        card.findViewById<View>(R.id.content_layout_not_data).performClick()
        homeWaitUntil { home.at() == R.id.main_center }
    }

    @Test
    fun B22_tappingTheChatCardOpensTheChat() {
        val home = openHome(stub)
        home.card(DiaryComponentEnum.CHAT).findViewById<View>(R.id.cardview_item_chat).performClick()
        homeWaitUntil { home.at() == R.id.chat_professionals }
    }
}
