/*
 * Robolectric tests that drive the manual weigh-in form and the smart-scale weigh-in screen, then
 * check what reaches the stub server's weights table. Each test starts from a stored session and
 * ends by stopping Koin. The form tests show ManualRegisterWeightFragment in a nav host, type into
 * its fields and press save. The scale tests push a reading through SmartScale.read and inspect
 * WeighFragment's details list. Before reading data the screens load or send, the tests wait
 * through idle with a condition, and a count of four rows for member 1001 against the three seeded
 * shows that one weigh-in was sent.
 */
package com.proyecto.cmasclub.tgcustom.health

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R
import com.proyecto.cmasclub.tgcustom.StubServerRule
import com.zalnerix.health.ui.fragments.ManualRegisterWeightFragment
import com.zalnerix.health.ui.activities.WeighActivity
import com.zalnerix.health.ui.fragments.WeighFragment
import scale.ScaleReading
import scale.SmartScale
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The manual weigh-in form (E21) and the smart-scale weigh-in (E19, E18) against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ManualWeightTest {
    @get:Rule
    val server = StubServerRule()

    @Before
    fun session() = storeSession()

    /**
     * Koin's context is global, so stopping it after each test lets the next test start a fresh
     * one.
     */
    @After
    fun tearDown() = stopKoin()

    /**
     * Sets the text of the form's EditText with this id, as typing would, so the fragment's text
     * listeners run.
     */
    private fun ManualRegisterWeightFragment.type(id: Int, text: String) =
        requireView().findViewById<EditText>(id).setText(text)

    /**
     * The error shown under the TextInputLayout with this id, or null when the field has none,
     * which the IMC check relies on.
     */
    private fun ManualRegisterWeightFragment.error(id: Int) =
        requireView().findViewById<TextInputLayout>(id).error

    /**
     * The weight rows the stub server holds for member 1001; three are seeded, so the tests
     * compare against 3 for nothing sent and 4 for one weigh-in sent.
     */
    private fun weighIns() = server.server.table("weights").filter { it.asJsonObject["memberId"].asInt == 1001 }

    @Test
    fun E21_weighInIsSubmittedWithTodayAndTheOptionalValues() {
        val form = showInNavHost(ManualRegisterWeightFragment::class.java)
        // Waits until the history has reached the hint, because the check below would otherwise
        // read the hint before it is set.
        idle { form.requireView().findViewById<TextInputLayout>(R.id.et_weight_layout).hint.toString().contains("71.4") }
        // the last weigh-in from the history is offered as a hint
        assertTrue(form.requireView().findViewById<TextInputLayout>(R.id.et_weight_layout).hint.toString().contains("71.4 kg"))
        val save = form.requireView().findViewById<Button>(R.id.btn_save_weighing)
        // A comma works as the decimal separator: "70,5" reaches the server as 70.5 below.
        form.type(R.id.et_weight_information, "70,5")
        // The weight alone is enough to enable saving, and the other fields are optional.
        assertTrue(save.isEnabled)
        form.type(R.id.et_imc_information, "23")
        save.performClick()
        idle { weighIns().size == 4 }

        val added = weighIns().last().asJsonObject
        // No date was typed, so the form sends today's date in the server's yyyy-MM-dd form.
        assertEquals(SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().time), added["date"].asString)
        assertEquals(70.5, added["kg"].asDouble, 0.001)
        assertEquals(23.0, added["imc"].asDouble, 0.001)
        // The height was not typed, so 175 comes from data the screen already held.
        assertEquals(175.0, added["height"].asDouble, 0.001)
    }

    @Test
    fun futureDateAndOutOfRangeValuesAreRefusedAndNothingIsSent() {
        val form = showInNavHost(ManualRegisterWeightFragment::class.java)
        // One day ahead, typed in the form's dd/MM/yyyy entry format so the date is read and then
        // refused for being in the future.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        form.type(R.id.et_date_information, SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(tomorrow.time))
        // 500 kg is above the 20.0 to 300.0 range that the weight error names.
        form.type(R.id.et_weight_information, "500")
        form.type(R.id.et_percentage_grease_information, "90")
        // One press of save checks every field, since three fields show their errors afterwards.
        form.requireView().findViewById<Button>(R.id.btn_save_weighing).performClick()
        idle()

        assertEquals(form.getString(R.string.txt_date_registry_error), form.error(R.id.et_date_layout))
        assertEquals(form.getString(R.string.txt_incorrect_value, "20.0", "300.0"), form.error(R.id.et_weight_layout))
        assertTrue(form.error(R.id.et_percentega_grease_layout)!!.isNotEmpty())
        // The IMC field was left empty, and an empty optional field gets no error.
        assertNull(form.error(R.id.et_imc_layout))
        // Once any field is refused nothing is posted, so the member still has the three seeded
        // rows.
        assertEquals(3, weighIns().size)
    }

    @Test
    fun imperialHeightShowsAsFeetAndInches() {
        // Stores the session again in imperial units, over the one the @Before method stored.
        storeSession(imperial = true)
        val form = showInNavHost(ManualRegisterWeightFragment::class.java)
        // If the height is the 175 cm seen in E21, that is 68.9 inches, or 5 feet and 8.9 inches,
        // which shows as 5 and 9 with the inches rounded.
        assertEquals("5", form.requireView().findViewById<EditText>(R.id.et_height_feet_information).text.toString())
        assertEquals("9", form.requireView().findViewById<EditText>(R.id.et_height_inches_information).text.toString())
    }

    @Test
    fun E19_E18_aSmartScaleWeighInIsRegisteredItsValuesShowAndCloseFinishes() {
        // as nav_to_register_weight starts it
        val weigh = Robolectric.buildActivity(WeighActivity::class.java).setup().get()
            .supportFragmentManager.findFragmentById(R.id.fragment_weigh) as WeighFragment
        // Feeds one reading as the scale would. Its first value is sent as kg and its third as
        // fat, and the check below waits for the saved row.
        SmartScale.read(ScaleReading(70.2, 31.5, 18.4f, 7f, 1620f, 3.1f, 55.2f, 22.9f, 29f))
        idle { weighIns().size == 4 }
        val added = weighIns().last().asJsonObject
        assertEquals(70.2, added["kg"].asDouble, 0.001)
        assertEquals(18.4, added["fat"].asDouble, 0.01)

        val list = weigh.requireView().findViewById<RecyclerView>(R.id.recycler_weight_details)
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt needs
        // this step.
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // Nine rows, as many as the values in the reading.
        assertEquals(9, list.adapter!!.itemCount)
        // Nothing has scrolled, so child 3 is adapter position 3, the visceral fat row, whose
        // value 7f shows as "7".
        val visceral = list.getChildAt(3)
        assertEquals("7", visceral.findViewById<TextView>(R.id.tv_weight_details_value).text.toString())
        visceral.performClick()
        assertEquals(View.VISIBLE, visceral.findViewById<View>(R.id.layout_weight_description).visibility)
        // The back arrow finishes the activity, closing the weigh-in.
        weigh.requireView().findViewById<View>(R.id.iv_back).performClick()
        assertTrue(weigh.requireActivity().isFinishing)
    }

    @Test
    fun E18_rowsBoundIntoRecycledHoldersShowOnlyTheirOwnArrowAndDescription() {
        val weigh = Robolectric.buildActivity(WeighActivity::class.java).setup().get()
            .supportFragmentManager.findFragmentById(R.id.fragment_weigh) as WeighFragment
        SmartScale.read(ScaleReading(70.2, 31.5, 18.4f, 7f, 1620f, 3.1f, 55.2f, 22.9f, 29f))
        idle { weighIns().size == 4 }
        val list = weigh.requireView().findViewById<RecyclerView>(R.id.recycler_weight_details)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // a short screen: three rows show, so scrolling binds the others into the holders that left
        val row = list.getChildAt(0).height
        assertTrue(row > 0)
        // Exact measure specs force the list to the three-row height, so only positions 0 to 2 get
        // views.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(row * 3, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, row * 3)
        // visceral fat, basal metabolism and metabolic age have a description
        val described = setOf(3, 4, 8)
        // Each child on screen must show its arrow if and only if its adapter position has a
        // description, so a holder recycled from a described row must not keep its arrow.
        fun checkArrows() = (0 until list.childCount).map { list.getChildAt(it) }.forEach { child ->
            val arrow = child.findViewById<View>(R.id.iv_weight_details_open_view).visibility
            assertEquals(list.getChildAdapterPosition(child) in described, arrow == View.VISIBLE)
        }
        // Six steps of one row move the three-row window from positions 0 to 2 onto 6 to 8,
        // binding rows into recycled holders on the way.
        repeat(6) { list.scrollBy(0, row); checkArrows() }
        // The last child is position 8, the end of the nine rows, so the scroll reached the
        // bottom.
        assertEquals(8, list.getChildAdapterPosition(list.getChildAt(list.childCount - 1)))
        repeat(6) { list.scrollBy(0, -row); checkArrows() }
        for (i in 0 until list.childCount) {
            val child = list.getChildAt(i)
            // None of positions 0 to 2 has a description, so a click must leave the description
            // hidden even in a holder last bound to a described row.
            assertTrue(list.getChildAdapterPosition(child) !in described)
            child.performClick()
            assertEquals(View.GONE, child.findViewById<View>(R.id.layout_weight_description).visibility)
        }
    }

    @Test
    fun aWeighInTheServerRefusesGivesTheErrorNotice() {
        Robolectric.buildActivity(WeighActivity::class.java).setup()
        // A reading of all zeros, which the stub server refuses.
        SmartScale.read(ScaleReading(0.0, 0.0, 0f, 0f, 0f, 0f, 0f, 0f, 0f))
        idle { ShadowToast.getLatestToast() != null }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.txt_generic_error_message), ShadowToast.getTextOfLatestToast())
        // The refused reading adds no row.
        assertEquals(3, weighIns().size)
    }
}
