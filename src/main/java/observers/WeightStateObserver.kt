package observers

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.CurrentWeightData
import com.zalnerix.common.entities.uimodel.diary.DietTodayData
import components.DiaryComponent
import diary.DietDiaryComponent
import diary.WeightDiaryComponent

/** Shows a diary card's loaded data in its view; the card's type tells what the data is. */
class WeightStateObserver<T>(private val component: DiaryComponent) : Observer<T> {
    override fun onChanged(data: T) {
        when (component) {
            is WeightDiaryComponent -> component.viewComponent.apply {
                val weight = data as CurrentWeightData
                findViewById<View>(R.id.layout_loading).visibility = View.GONE
                findViewById<View>(R.id.layout_last_weight_info).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_info_rectangle_left_value).text = weight.weight.toString()
                findViewById<TextView>(R.id.tv_info_rectangle_middle_value).text = weight.fat.toString()
                findViewById<TextView>(R.id.tv_info_rectangle_right_value).text = weight.muscle.toString()
            }
            is DietDiaryComponent -> {
                val diet = data as DietTodayData
                if (!diet.hasDiet) return component.showDietEmptyState(diet.hasPermission)
                component.viewComponent.apply {
                    findViewById<View>(R.id.layout_loading)?.visibility = View.GONE
                    findViewById<View>(R.id.content_layout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_info_score_percentage_value).text =
                        context.getString(R.string.txt_calories_of, diet.consumedCalories, diet.totalCalories)
                }
            }
        }
    }
}
