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
    @get:Rule
    val server = StubServerRule()

    @Before
    fun session() = storeSession()

    @After
    fun tearDown() = stopKoin()

    private fun open(type: ProgressProfileOptionsType, list: Int = R.id.recycler_test_results): RecyclerView {
        val intent = Intent(RuntimeEnvironment.getApplication(), HealthTestActivity::class.java)
            .putExtra(HealthTestActivity.ARGUMENTS, HealthTestArguments("My test", type))
        val activity = Robolectric.buildActivity(HealthTestActivity::class.java, intent).setup().get()
        val recycler = activity.findViewById<RecyclerView>(list)
        idle { activity.findViewById<View>(R.id.frame_loading).visibility == View.GONE }
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 1920)
        return recycler
    }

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
        idle { list.adapter!!.itemCount == 2 }
        assertEquals(2, list.adapter!!.itemCount)
        assertTrue(server.server.table("weights").none { it.asJsonObject["id"].asInt == 1 })
    }

    @Test
    fun aWeighInTheServerNoLongerHasStaysListedWithAnError() {
        val list = open(ProgressProfileOptionsType.WEIGING_HISTORY, R.id.recycler_weighing_history)
        server.server.table("weights").remove(0)
        list.getChildAt(0).findViewById<View>(R.id.btn_remove_weighing).performClick()
        idle { ShadowToast.getLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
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
        assertEquals("14.5 cm", flexibility.text(0, R.id.tv_info_basic_data_value))
    }

    @Test
    fun aTestWithoutResultsSaysSo() {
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
        assertEquals(listOf(86.5f, 82f), chart.data!!.values)

        tabs.getTabAt(1)!!.select()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("31 cm", list.text(1, R.id.tv_info_basic_data_value))
        assertEquals(listOf(31f), chart.data!!.values)
        assertEquals(1, tabs.selectedTabPosition)
    }

    @Test
    fun measurementsInInchesWhenTheCenterUsesThem() {
        storeSession(imperial = true)
        val list = open(ProgressProfileOptionsType.MEASUREMENTS, R.id.recycler_measurements)
        assertEquals("32.28 in", list.text(1, R.id.tv_info_basic_data_value))
    }

    @Test
    fun theToolbarOpensSettingsAndClosesTheScreenShown() {
        val list = open(ProgressProfileOptionsType.FLEXIBILITY)
        val activity = list.context as HealthTestActivity
        activity.findViewById<View>(R.id.iv_right_toolbar).performClick()
        assertEquals("com.zalnerix.settings.ui.SettingsActivity", shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
