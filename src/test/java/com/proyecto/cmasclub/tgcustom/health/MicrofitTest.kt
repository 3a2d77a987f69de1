/*
 * Robolectric tests open HealthTestActivity for Microfit against the stub server and check the
 * results list. They cover its rows and date, a row's table opening and closing on taps, and the
 * notice shown when there are no results. open() starts the activity with Microfit arguments,
 * waits for the loading frame to hide, and lays out the list so its rows exist as child views.
 */
package com.proyecto.cmasclub.tgcustom.health

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.proyecto.cmasclub.tgcustom.StubServerRule
import com.zalnerix.common.entities.uimodel.healthtest.HealthTestArguments
import com.zalnerix.common.entities.uimodel.profile.ProgressProfileOptionsType
import com.zalnerix.healthtest.ui.activities.HealthTestActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Microfit screen (E8) and its dated results rows (E15). */
@RunWith(RobolectricTestRunner::class)
class MicrofitTest {
    @get:Rule
    val server = StubServerRule()

    @Before
    fun session() = storeSession()

    @After
    fun tearDown() = stopKoin()

    private fun open(): HealthTestActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HealthTestActivity::class.java)
            .putExtra(HealthTestActivity.ARGUMENTS, HealthTestArguments("Microfit", ProgressProfileOptionsType.MICROFIT))
        val activity = Robolectric.buildActivity(HealthTestActivity::class.java, intent).setup().get()
        // Waits until the loading frame is gone, so the list is read after loading ends.
        idle { activity.findViewById<View>(R.id.frame_loading).visibility == View.GONE }
        // Without measure and layout, the RecyclerView has no child views for getChildAt.
        activity.findViewById<RecyclerView>(R.id.recycler_microfit).apply { measure(0, 0); layout(0, 0, 1080, 1920) }
        return activity
    }

    @Test
    fun E8_theAssessmentResultsShow() {
        val list = open().findViewById<RecyclerView>(R.id.recycler_microfit)
        // Two results rows, from the stub server's microfit data.
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("05/11/2026", list.getChildAt(0).findViewById<TextView>(R.id.tv_date_table_test_info).text)
    }

    @Test
    fun E15_aTappedResultsRowOpensAndClosesItsTable() {
        val row = open().findViewById<RecyclerView>(R.id.recycler_microfit).getChildAt(0)
        val table = row.findViewById<LinearLayout>(R.id.layout_content_table)
        // The first tap opens the row's table, and the second tap, below, closes it again.
        row.performClick()
        assertEquals(View.VISIBLE, table.visibility)
        assertEquals(2, table.childCount)
        assertEquals("Fitness age 31", table.getChildAt(0).findViewById<TextView>(R.id.column_2).text)
        row.performClick()
        assertEquals(View.GONE, table.visibility)
    }

    @Test
    fun noAssessmentsSaySo() {
        // Empties the microfit table from the front before the screen opens, so the screen loads
        // no results.
        server.server.table("microfit").let { while (it.size() > 0) it.remove(0) }
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_not_data_test).visibility)
    }
}
