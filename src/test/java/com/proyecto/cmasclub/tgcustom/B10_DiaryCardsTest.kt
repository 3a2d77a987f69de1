/*
 * Robolectric tests of the diary cards against a running HomeActivity. Each test builds a card
 * component, inflates its layout with no parent, binds and loads it, and then waits with
 * homeWaitUntil until the expected part is visible before checking texts. Before each test, the
 * member id, the center's settings (manual scale and diet active) and the kilogram label are
 * written to shared preferences, so the components read them as a logged-in session. Dependencies
 * come from the global Koin context. Test data is added to or removed from the stub server's
 * tables.
 */
package com.proyecto.cmasclub.tgcustom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.repository.LoginRepository
import app.repository.SettingsRepository
import com.zalnerix.home.HomeActivity
import components.DiaryComponent
import diary.AssistantConfigComponent
import diary.ChatDiaryComponent
import diary.DietDiaryComponent
import diary.WeightDiaryComponent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.time.DayOfWeek
import java.time.LocalDate
import kotlin.math.roundToInt

/** The diary cards as MainDiaryFragment builds them and the diary list binds them. */
@RunWith(RobolectricTestRunner::class)
class B10_DiaryCardsTest {
    @get:Rule val stub = StubServerRule()
    private lateinit var home: HomeActivity
    private lateinit var controller: ActivityController<HomeActivity>
    /**
     * A getter, so each read gets the context current at that moment, not one captured before the
     * activity was built.
     */
    private val koin get() = GlobalContext.get()

    @Before
    fun session() {
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences(LoginRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putInt(LoginRepository.KEY_MEMBER_ID, 1001).commit()
        // The settings JSON turns on the manual scale and the diet for the center, and
        // kilogramsText is the unit label the weight card shows.
        app.getSharedPreferences(SettingsRepository.PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SettingsRepository.KEY_CENTER_SETTINGS, """{"centerPermission":{"isActiveScaleManual":true,"isActiveDiet":true}}""")
            .putString(SettingsRepository.KEY_REGIONAL_CONFIGURATION, """{"kilogramsText":"kg"}""")
            .commit()
        // setup takes the activity through create, start and resume, and the controller is kept so
        // tearDown can take it back down.
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().also { controller = it }.get()
    }

    @After
    fun tearDown() {
        // Home's own loads (the blocking ad) may still answer: a destroyed home no longer shows them in the next test.
        controller.pause().stop().destroy()
        // Koin is stopped only after the home is destroyed, so the next test starts a fresh
        // context.
        stopKoin()
    }

    /**
     * The layout has no parent, so the card never enters the activity's view tree. bindView runs
     * before loadData, so the loaded values have views to land in.
     */
    private fun show(component: DiaryComponent, layout: Int): View =
        LayoutInflater.from(home).inflate(layout, null, false).also {
            component.bindView(it)
            component.loadData()
        }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun B10_weightCardShowsLastWeightFatAndMuscle() {
        // Two weigh-ins on the smart scale today, whose values are floats: the later one is the last weight.
        val today = LocalDate.now()
        for ((id, kg, fat) in listOf(Triple(10, 72.4f, 19.8f), Triple(11, 71.8f, 19.6f)))
            stub.server.table("weights").add(com.google.gson.JsonParser.parseString(
                """{"id":$id,"memberId":1001,"date":"$today","kg":${kg.toDouble()},"fat":${fat.toDouble()},"muscle":${31.5f.toDouble()}}"""))
        val card = show(WeightDiaryComponent(home, home.navController, koin.get(), koin.get(), home.supportFragmentManager),
            R.layout.component_last_weight)
        homeWaitUntil { card.findViewById<View>(R.id.layout_last_weight_info).visibility == View.VISIBLE }
        // Left, middle and right values are the weight, fat and muscle of weigh-in 11.
        assertEquals("71.8", card.text(R.id.tv_info_rectangle_left_value))
        assertEquals("19.6", card.text(R.id.tv_info_rectangle_middle_value))
        assertEquals("31.5", card.text(R.id.tv_info_rectangle_right_value))
        assertEquals("kg", card.text(R.id.tv_info_rectangle_left_bottom))
        // The loading layout must be gone once the info is shown.
        assertEquals(View.GONE, card.findViewById<View>(R.id.layout_loading).visibility)
        // The manual weigh-in button shows with the center's manual-scale permission only.
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.btn_manual_register_weight).visibility)
    }

    @Test
    fun B13_progressCardsShowOnceLoaded() {
        // One component class drives both cards, each with a different view model from Koin.
        val training = show(AssistantConfigComponent(home, home.navController, koin.get<viewmodel.TrainingPlanViewModel>()),
            R.layout.component_training_plan)
        val assistant = show(AssistantConfigComponent(home, home.navController, koin.get<viewmodel.YourAssistantViewModel>()),
            R.layout.component_your_assistant)
        homeWaitUntil {
            training.findViewById<View>(R.id.content_layout).visibility == View.VISIBLE &&
                assistant.findViewById<View>(R.id.content_layout).visibility == View.VISIBLE
        }
        assertEquals(home.getString(R.string.txt_you_completed), assistant.text(R.id.tv_info_score_percentage_title))
        // The no-data layout shown while the assistant's progress loads gives way to it.
        assertEquals(View.GONE, assistant.findViewById<View>(R.id.content_layout_not_data).visibility)
        assertEquals(home.getString(R.string.txt_completed), training.text(R.id.tv_info_score_percentage_text_action))
    }

    @Test
    fun B18_dietCardShowsTodaysCalories() {
        // giveDiet sets up a diet in the stub and returns the member's JSON, whose
        // trainingWeekdays decide today's expected intake.
        val member = stub.giveDiet()
        val card = show(DietDiaryComponent(home, home.navController, koin.get(), koin.get()), R.layout.component_diet_today)
        homeWaitUntil { card.findViewById<View>(R.id.content_layout).visibility == View.VISIBLE }
        // Today's menu: the training-day or rest-day intakes, none on Sundays; none eaten yet.
        val today = LocalDate.now().dayOfWeek
        // dayOfWeek.value runs from 1 for Monday to 7 for Sunday and is matched against the stored
        // weekday numbers.
        val training = member["trainingWeekdays"].asJsonArray.any { it.asInt == today.value }
        // For example, on a training day with training intakes of 500 and 700 kcal the total is
        // 1200.0, and the card must read "0 of 1200 kcal".
        val total = if (today == DayOfWeek.SUNDAY) 0.0 else stub.server.table("dietIntakes").map { it.asJsonObject }
            .filter { it["training"].asBoolean == training }.sumOf { it["kcals"].asDouble }
        assertEquals("0 of ${total.roundToInt()} kcal", card.text(R.id.tv_info_score_percentage_value))
    }

    @Test
    fun B21_chatCardMarksUnreadMessages() {
        // home serves as both the first and the second argument.
        val card = show(ChatDiaryComponent(home, home, koin.get()), R.layout.component_chat)
        homeWaitUntil { card.findViewById<View>(R.id.tv_new_messages).visibility == View.VISIBLE }
    }

    @Test
    fun dietCardWithoutDietOffersToRequestOne() {
        // The member has no diet, and the center offers none to start.
        stub.server.find("members", "id", 1001)!!.addProperty("dietService", false)
        // The permission is switched off in the stub's center data, while the stored settings
        // still mark the diet active.
        stub.server.find("centers", "id", 1)!!["centerPermission"].asJsonObject.addProperty("isActiveDiet", false)
        val card = show(DietDiaryComponent(home, home.navController, koin.get(), koin.get()), R.layout.component_diet_today)
        homeWaitUntil { card.findViewById<View>(R.id.content_layout_not_data).visibility == View.VISIBLE }
        // The no-data layout's title offers to request a diet, and the content layout stays
        // hidden.
        assertEquals(home.getString(R.string.txt_request_my_diet), card.text(R.id.tv_basic_diary_title))
        assertEquals(View.GONE, card.findViewById<View>(R.id.content_layout).visibility)
    }

    @Test
    fun dietServerErrorReadsAsNoDiet() {
        stub.giveDiet()
        // Member 1001 is removed after the diet was given, so the member's request fails and the
        // card must show the no-data layout as if there were no diet.
        stub.server.table("members").remove(stub.server.find("members", "id", 1001))
        val card = show(DietDiaryComponent(home, home.navController, koin.get(), koin.get()), R.layout.component_diet_today)
        homeWaitUntil { card.findViewById<View>(R.id.content_layout_not_data).visibility == View.VISIBLE }
    }
}
