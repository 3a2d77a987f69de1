/*
 * Opens HealthTestActivity for each progress type with a stub server behind it and checks the list
 * each type fills. open() waits until the loading frame is gone, then lays out the recycler so its
 * row views exist and can be read by child index. The header row holds the chart and tabs where a
 * type has them, and value rows follow. Tests change the stub's tables before or after opening to
 * reach empty, missing-row and server-error cases.
 */
package com.proyecto.cmasclub.tgcustom.health

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.healthtest.graphs.LineChartExt
import com.proyecto.cmasclub.tgcustom.StubServerRule
import com.zalnerix.common.entities.uimodel.healthtest.HealthTestArguments
import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptionsType
import com.zalnerix.healthtest.ui.activities.HealthTestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The health-test screens that HealthTestActivity opens from the profile's progress tab. */
@RunWith(RobolectricTestRunner::class)
class HealthTestScreensTest {
    /**
     * A fresh stub server per test, so table edits in one test don't reach the next.
     */
    @get:Rule
    val server = StubServerRule()

    /**
     * Metric session by default; a test that wants imperial units overwrites it.
     */
    @Before
    fun session() = storeSession()

    @After
    fun tearDown() = stopKoin()

    /**
     * Kept so that tests can reach the toolbar after open() returns.
     */
    private lateinit var activity: HealthTestActivity

    private fun open(type: ProgressProfileOptionsType, list: Int = R.id.recycler_test_results): RecyclerView {
        // The screen picks its list and content from the type in the arguments; the title is not
        // checked.
        val intent = Intent(RuntimeEnvironment.getApplication(), HealthTestActivity::class.java)
            .putExtra(HealthTestActivity.ARGUMENTS, HealthTestArguments("My test", type))
        activity = Robolectric.buildActivity(HealthTestActivity::class.java, intent).setup().get()
        val recycler = activity.findViewById<RecyclerView>(list)
        // The loading frame hides once the answer has been handled. idle never fails, so the
        // assertions below report a slow answer.
        idle { activity.findViewById<View>(R.id.frame_loading).visibility == View.GONE }
        // An explicit measure and layout at 1080 by 1920 makes the recycler create its row views,
        // which getChildAt needs.
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return recycler
    }

    /**
     * The row is a child index among laid-out views, which matches the adapter position only while
     * every row fits on screen.
     */
    private fun RecyclerView.text(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id).text.toString()

    @Test
    fun E16_weighingHistoryListsThePastWeighIns() {
        val list = open(ProgressProfileOptionsType.WEIGING_HISTORY, R.id.recycler_weighing_history)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("2026-11-20", list.text(0, R.id.tv_date_weighing))
        assertEquals("71.4 kg", list.text(0, R.id.tv_weight_weighing))
    }

    @Test
    fun E17_aRemovedWeighInLeavesTheList() {
        val list = open(ProgressProfileOptionsType.WEIGING_HISTORY, R.id.recycler_weighing_history)
        list.getChildAt(0).findViewById<View>(R.id.btn_remove_weighing).performClick()
        // The row leaves the adapter only after the server answers, so the test waits for the
        // count to drop.
        idle { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        // The first row is the weighing with id 1, and the delete reached the server's table.
        assertTrue(server.server.table("weights").none { it.asJsonObject["id"].asInt == 1 })
    }

    @Test
    fun aWeighInTheServerNoLongerHasStaysListedWithAnError() {
        val list = open(ProgressProfileOptionsType.WEIGING_HISTORY, R.id.recycler_weighing_history)
        // Removing the row after the list has loaded means the delete asks for a weighing the
        // server no longer has.
        server.server.table("weights").remove(0)
        list.getChildAt(0).findViewById<View>(R.id.btn_remove_weighing).performClick()
        idle { ShadowToast.getLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
        // On the error the list keeps all three rows and a generic error toast is shown.
        assertEquals(3, list.adapter!!.itemCount)
    }

    @Test
    fun E14_cooperAndFlexibilityResultsShowNewestFirst() {
        val cooper = open(ProgressProfileOptionsType.COOPER)
        assertEquals(2, cooper.adapter!!.itemCount)
        assertEquals("10/10/2026", cooper.text(0, R.id.tv_info_basic_data_date))
        assertEquals("2450 m", cooper.text(0, R.id.tv_info_basic_data_value))
        assertEquals("VO2max 43.5 ml/kg/min", cooper.text(0, R.id.tv_info_basic_data_unit))
        val flexibility = open(ProgressProfileOptionsType.FLEXIBILITY)
        // A second open() replaces the stored activity with the flexibility screen.
        assertEquals("14.5 cm", flexibility.text(0, R.id.tv_info_basic_data_value))
    }

    @Test
    fun aTestWithoutResultsSaysSo() {
        // With the seeded row removed the table has no rows, so the screen shows its no-data
        // notice.
        server.server.table("flexibility").remove(0)
        val list = open(ProgressProfileOptionsType.FLEXIBILITY)
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.VISIBLE, (list.parent as View).findViewById<View>(R.id.tv_not_data_test).visibility)
    }

    @Test
    fun E11_measurementsShowPerBodyPartAndTheTabSwitchesChartAndValues() {
        val list = open(ProgressProfileOptionsType.MEASUREMENTS, R.id.recycler_measurements)
        val tabs = list.getChildAt(0).findViewById<TabLayout>(R.id.tab_layout_tabs_fragment)
        val chart = list.getChildAt(0).findViewById<LineChartExt>(R.id.line_chart_measurements_info)
        assertEquals(listOf("Waist", "Arm"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("82 cm", list.text(1, R.id.tv_info_basic_data_value))
        // The header chart plots the waist values, while rows from index 1 list them.
        assertEquals(listOf(86.5f, 82f), chart.data!!.values)

        tabs.getTabAt(1)!!.select()
        // Selecting a tab rebinds the adapter, so the recycler is laid out again before rows are
        // read.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The arm tab has one value: the header plus one row.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("31 cm", list.text(1, R.id.tv_info_basic_data_value))
        assertEquals(listOf(31f), chart.data!!.values)
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun measurementsInInchesWhenTheCenterUsesThem() {
        storeSession(imperial = true)
        val list = open(ProgressProfileOptionsType.MEASUREMENTS, R.id.recycler_measurements)
        // 82 cm divided by 2.54 is 32.283..., shown with two decimals as 32.28 in.
        assertEquals("32.28 in", list.text(1, R.id.tv_info_basic_data_value))
    }

    @Test
    fun aServerErrorShowsTheErrorNoticeAndNoList() {
        // a row the server can't read makes it answer 500
        server.server.table("cooper").add(com.google.gson.JsonObject().apply { add("memberId", com.google.gson.JsonObject()) })
        val list = open(ProgressProfileOptionsType.COOPER)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
        // On the error the adapter is never set, so none exists.
        assertEquals(null, list.adapter)
    }

    /** Taps a listed document's download icon and gives the address the app opened. */
    private fun RecyclerView.openDocument(row: Int): String {
        getChildAt(row).findViewById<View>(R.id.iv_download_resource).performClick()
        // The viewer intent is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        return started.dataString!!
    }

    @Test
    fun E1_E2_tracingListsTheFollowUpDocumentsAndOpensOne() {
        val list = open(ProgressProfileOptionsType.TRACING, R.id.recycler_tracing)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals("Follow-up October", list.text(1, R.id.tv_name_resource_download))
        assertEquals("Follow-up June", list.text(2, R.id.tv_name_resource_download))
        // Document addresses point to the stub server's files path.
        assertEquals("http://127.0.0.1:8089/files/tracing-june.pdf", list.openDocument(2))
    }

    @Test
    fun E3_E4_nutritionalAnalysisListsItsDocumentsAndOpensOne() {
        val list = open(ProgressProfileOptionsType.NUTRITIONAL_ANALYSIS, R.id.recycler_nutritional_analysis)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("Nutritional analysis", list.text(1, R.id.tv_name_resource_download))
        assertEquals("http://127.0.0.1:8089/files/nutrition-september.pdf", list.openDocument(1))
    }

    @Test
    fun E5_E6_strengthShowsTheFirstExerciseAndTheTabSwitchesChartAndRows() {
        val list = open(ProgressProfileOptionsType.STRENGTH, R.id.recycler_strength_info)
        val tabs = list.getChildAt(0).findViewById<TabLayout>(R.id.tab_layout_tabs_fragment)
        val chart = list.getChildAt(0).findViewById<LineChartExt>(R.id.line_chart_strength_test)
        assertEquals(listOf("Bench press", "Squat"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(3, list.adapter!!.itemCount)
        // The chart shows the first tab's exercise, bench press, with one point per test.
        assertEquals(listOf(45f, 52.5f), chart.data!!.values)

        tabs.getTabAt(1)!!.select()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // The squat tab has one value: the header plus one row, which repeats the exercise name as
        // its unit.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf(70f), chart.data!!.values)
        assertEquals("Squat", list.text(1, R.id.tv_info_basic_data_unit))
    }

    @Test
    fun E7_rockportShowsTheChartAndTheVo2maxRows() {
        val list = open(ProgressProfileOptionsType.ROCKPORT, R.id.recycler_rockport_test)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals(listOf(41.2f), list.getChildAt(0).findViewById<LineChartExt>(R.id.line_chart_rockport_test).data!!.values)
        // The chart's one point matches the single VO2max row.
        assertEquals("VO2max 41.2 ml/kg/min", list.text(1, R.id.tv_value_table_test_info))
    }

    @Test
    fun E10_theSettingsIconOpensSettingsAndCloseFinishes() {
        open(ProgressProfileOptionsType.TRACING, R.id.recycler_tracing)
        activity.findViewById<View>(R.id.iv_right_toolbar).performClick()
        assertEquals("com.zalnerix.settings.ui.SettingsActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.iv_close).performClick()
        // The close icon finishes the screen instead of starting another one.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun E9_parqShowsTheAnswers() {
        val list = open(ProgressProfileOptionsType.PARQ, R.id.recycler_par_q)
        assertEquals(4, list.adapter!!.itemCount)
        assertEquals("Do you lose your balance because of dizziness?", list.text(3, R.id.tv_parq_question))
        // Answers are checked by substring, since their text holds more than the yes or no.
        assertTrue(list.text(3, R.id.tv_parq_answer).contains("Yes"))
        assertTrue(list.text(1, R.id.tv_parq_answer).contains("No"))
    }

    @Test
    fun E12_bloodPressureShowsChartAveragesAndARowExpands() {
        val list = open(ProgressProfileOptionsType.BLOOD_PRESSURE)
        val header = list.getChildAt(0)
        assertEquals(3, list.adapter!!.itemCount)
        assertEquals(listOf(130f, 122f), header.findViewById<LineChartExt>(R.id.line_chart_blood_pressure_test).data!!.values)
        // The systolic average of the two readings: (130 + 122) / 2 = 126.
        assertEquals("126", header.findViewById<TextView>(R.id.tv_systotic_value).text.toString())
        assertEquals("RHR 64 bpm", list.text(1, R.id.tv_value_table_test_info))
        val table = list.getChildAt(1).findViewById<android.widget.LinearLayout>(R.id.layout_content_table)
        // A tapped row expands its hidden table, and the table's second row gives the reading,
        // 122.
        list.getChildAt(1).performClick()
        assertEquals(View.VISIBLE, table.visibility)
        assertEquals("122", (table.getChildAt(1).findViewById<TextView>(R.id.column_1)).text.toString())
    }

    @Test
    fun E13_vo2ShowsTheTestHistory() {
        val list = open(ProgressProfileOptionsType.VO2)
        assertEquals(2, list.adapter!!.itemCount)
        // The value row shows the figure without a unit, matching the chart's single point.
        assertEquals("3120.5", list.text(1, R.id.tv_info_basic_data_value))
        assertEquals(listOf(3120.5f), list.getChildAt(0).findViewById<LineChartExt>(R.id.line_chart_vO2_test).data!!.values)
    }
}
