/*
 * A single Observer whose behaviour on each change is picked by the runtime type of target. The
 * value is cast to the type that target expects. For the Microfit fragment it builds the
 * assessments list; for the weight, chat and diet diary components it fills or toggles their card
 * views. A target of any other type is ignored. A value of the wrong type for its target throws
 * ClassCastException at the cast.
 */
package observers

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.healthtest.adapters.HealthTestAdapter
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.healthtest.DownloadTestData
import com.zalnerix.common.entities.api.home.CurrentWeightData
import com.zalnerix.common.entities.uimodel.diary.DietTodayData
import com.zalnerix.common.entities.uimodel.healthtest.FitQuestData
import com.zalnerix.common.entities.uimodel.healthtest.FitQuestTable
import com.zalnerix.common.entities.uimodel.healthtest.FitQuestValue
import com.zalnerix.common.utils.DateUtils
import com.zalnerix.healthtest.ui.fragments.microfit.MicrofitFragment
import diary.ChatDiaryComponent
import diary.DietDiaryComponent
import diary.WeightDiaryComponent
import formatting.NumberFormatUtils

/** One observer class for the single live value of several screens and cards, chosen by the one it serves. */
class WeightStateObserver<T>(private val target: Any) : Observer<T> {

    override fun onChanged(value: T) {
        when (target) {
            is MicrofitFragment -> showMicrofit(target, value as DownloadTestData?)
            is WeightDiaryComponent -> target.viewComponent.apply {
                // The cast is non-nullable here, unlike the Microfit branch, so a null value
                // throws.
                val weight = value as CurrentWeightData
                // Hides the loader and shows the last-weight block, then fills its three values
                // left to right: weight, fat and muscle.
                findViewById<View>(R.id.layout_loading).visibility = View.GONE
                findViewById<View>(R.id.layout_last_weight_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_info_rectangle_left_value).text = NumberFormatUtils.format(weight.weight)
                findViewById<TextView>(R.id.tv_info_rectangle_middle_value).text = NumberFormatUtils.format(weight.fat)
                findViewById<TextView>(R.id.tv_info_rectangle_right_value).text = NumberFormatUtils.format(weight.muscle)
            }
            is ChatDiaryComponent -> target.viewComponent.findViewById<View>(R.id.tv_new_messages).visibility =
                if (value == true) View.VISIBLE else View.GONE
            is DietDiaryComponent -> {
                val diet = value as DietTodayData
                // Without a diet, this shows the empty state (shaped by hasPermission) and makes
                // the no-data layout clickable. It then returns before any score view is touched.
                if (!diet.hasDiet) {
                    target.showDietEmptyState(diet.hasPermission)
                    target.viewComponent.findViewById<View>(R.id.content_layout_not_data)
                        .setOnClickListener(app.ui.click.ClickHandler(target))
                    return
                }
                target.viewComponent.apply {
                    // This uses app.click's ClickHandler with the diet, whereas the empty state
                    // above uses app.ui.click's ClickHandler with only the target.
                    findViewById<View>(R.id.tv_info_score_percentage_text_action)
                        .setOnClickListener(app.click.ClickHandler(target, diet))
                    // The safe call tolerates a layout without layout_loading, while
                    // content_layout below must exist or this throws.
                    findViewById<View>(R.id.layout_loading)?.visibility = View.GONE
                    findViewById<View>(R.id.content_layout).visibility = View.VISIBLE
                    // Passes consumed and then total calories to txt_calories_of; for example,
                    // 1200 and 2000 are its two format arguments.
                    findViewById<TextView>(R.id.tv_info_score_percentage_value).text =
                        context.getString(R.string.txt_calories_of, diet.consumedCalories, diet.totalCalories)
                }
            }
        }
    }

    /** The Microfit assessments: a row a date, each opening the table of every assessment's result. */
    private fun showMicrofit(fragment: MicrofitFragment, data: DownloadTestData?) {
        // Does nothing when the fragment has no view.
        val view = fragment.view ?: return
        view.findViewById<View>(R.id.frame_loading).visibility = View.GONE
        // The loader is hidden first, so a failed load (null data) leaves a toast over the screen
        // instead of a spinner.
        if (data == null) {
            Toast.makeText(fragment.requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_LONG).show()
            return
        }
        // An empty list still gets an adapter below; only the no-data text is shown in addition.
        view.findViewById<View>(R.id.tv_not_data_test).visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        // Each date is formatted once, and those strings serve both the rows and the table's first
        // column.
        val dates = data.map { DateUtils.formatDate(fragment.requireContext(), it.date, R.string.txt_format_date) }
        // The table pairs each date with its observation in data order, using -- for a null
        // observation; for example, two tests give two (date, observation) pairs.
        view.findViewById<RecyclerView>(R.id.recycler_microfit).adapter = HealthTestAdapter(
            FitQuestData(
                ArrayList(dates.map { FitQuestValue(it) }),
                FitQuestTable(dates.zip(data.map { it.observation ?: "--" }))
            )
        )
    }
}
