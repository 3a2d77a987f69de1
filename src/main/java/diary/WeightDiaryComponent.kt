/*
 * Drives the diary card for the latest weight. bindView writes the labels and units, wires the
 * register button and, when the center allows manual scale entry, a second manual button. loadData
 * shows the loading layout, attaches the observer built from this component to lastWeight, and
 * starts the load in the view model's scope. The component passes itself to both click listeners
 * and the observer.
 */
package diary

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.home.CurrentWeightData
import com.zalnerix.common.entities.uimodel.diary.DiaryComponentEnum
import components.DiaryComponent
import kotlinx.coroutines.launch
import observers.WeightStateObserver
import app.repository.SettingsRepository
import viewmodel.LastWeightViewModel

internal class WeightDiaryComponent(
    private val lifecycleOwner: LifecycleOwner,
    val navController: NavController?,
    private val settingsRepository: SettingsRepository,
    private val lastWeightViewModel: LastWeightViewModel,
    private val fragmentManager: FragmentManager?
) : DiaryComponent {
    /**
     * Both listeners are the same class, told apart only by the second argument. The one built
     * with 0 goes on the register button and the one built with 1 on the manual button.
     */
    private val registerWeightClickListener: View.OnClickListener = WeightClickListener(this, 0)
    private val manualWeightClickListener: View.OnClickListener = WeightClickListener(this, 1)
    /**
     * A single instance, so a repeated loadData hands LiveData the same observer and owner, which
     * LiveData ignores instead of adding a duplicate.
     */
    private val observer: Observer<CurrentWeightData> = WeightStateObserver(this)
    lateinit var viewComponent: View

    /**
     * Must run before loadData, which reads the lateinit viewComponent.
     */
    override fun bindView(view: View) {
        viewComponent = view

        viewComponent.findViewById<TextView>(R.id.tv_info_rectangle_left_top).apply {
            text = viewComponent.context.getString(R.string.txt_weight)
        }
        viewComponent.findViewById<TextView>(R.id.tv_info_rectangle_left_bottom).apply {
            // The left and right units come from the regional configuration's kilogram text. The
            // middle unit is a fixed percent sign.
            text = settingsRepository.getRegionalConfiguration().kilogramsText
        }
        viewComponent.findViewById<TextView>(R.id.tv_info_rectangle_middle_top).apply {
            text = viewComponent.context.getString(R.string.txt_grease)
        }
        viewComponent.findViewById<TextView>(R.id.tv_info_rectangle_middle_bottom).apply {
            text = "%"
        }
        viewComponent.findViewById<TextView>(R.id.tv_info_rectangle_right_top).apply {
            text = viewComponent.context.getString(R.string.txt_muscle)
        }
        viewComponent.findViewById<TextView>(R.id.tv_info_rectangle_right_bottom).apply {
            text = settingsRepository.getRegionalConfiguration().kilogramsText
        }

        viewComponent.findViewById<CardView>(R.id.item_button_with_icon).apply {
            setOnClickListener(registerWeightClickListener)

            findViewById<TextView>(R.id.tv_text_button_icon).apply {
                text = viewComponent.context.getString(R.string.txt_register_new_weight)
            }
        }

        viewComponent.findViewById<View>(R.id.btn_manual_register_weight).apply {
            // The manual button has its own item_button_with_icon, so the lookup is scoped to
            // btn_manual_register_weight. The permission is read once per bindView, so a change
            // only applies at the next bind. When the permission is off, the container is GONE and
            // gets no listener here.
            if (settingsRepository.getCenterData().centerPermission.isActiveScaleManual) {
                findViewById<CardView>(R.id.item_button_with_icon).apply {
                    setOnClickListener(manualWeightClickListener)

                    findViewById<TextView>(R.id.tv_text_button_icon).text =
                        viewComponent.context.getString(R.string.txt_record_my_weight)
                }

                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    override fun loadData() {
        viewComponent.apply {
            // The loading layout is required here, unlike the safe call in the diet card. The
            // weight info goes INVISIBLE, keeping its space while loading is shown.
            findViewById<LinearLayout>(R.id.layout_loading).visibility = View.VISIBLE
            findViewById<View>(R.id.layout_last_weight_info).visibility = View.INVISIBLE
        }

        lastWeightViewModel.apply {
            lastWeight.observe(lifecycleOwner, observer)
            // loadLastWeight runs in viewModelScope, so it is tied to the view model's lifetime
            // rather than the card's. Its result reaches the observer through lastWeight, which
            // was attached just before.
            viewModelScope.launch { loadLastWeight() }
        }
    }

    override fun getComponentType(): DiaryComponentEnum = DiaryComponentEnum.WEIGHT
}
