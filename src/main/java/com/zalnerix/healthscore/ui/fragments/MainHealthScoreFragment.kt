/*
 * Shows the main health score screen: it wires the header and button clicks, observes three
 * LiveData values on the view model and fills them with sample data. onViewCreated must run first,
 * since it finds the navigation controller, sets up the click listeners and registers the
 * observers before writing the toggle state and the data. onResume later sets the snackbar flag
 * from shared preferences, and onDestroyView removes the three observers.
 */
package com.zalnerix.healthscore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreData
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreInfo
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreItems
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreType
import java.util.Random
import kotlinx.android.synthetic.main.fragment_main_health_score.*
import app.healthscore.ui.HealthScoreClickListener
import app.healthscore.ui.HealthScoreObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.HealthScoreViewModel

class MainHealthScoreFragment : Fragment() {

    val viewModel: HealthScoreViewModel by viewModel()

    /**
     * Set in onViewCreated from the fragment's view; null before that.
     */
    var navController: NavController? = null

    /**
     * The three observers are the same class built with the fragment and an index, 0, 1 or 2, and
     * each is bound to one view model value.
     */
    val snackbarObserver: Observer<Boolean> =
        HealthScoreObserver(this, 0)

    val toggleObserver: Observer<Boolean> =
        HealthScoreObserver(this, 1)
    val dataObserver: Observer<HealthScoreData> =
        HealthScoreObserver(this, 2)

    val healthScoreViews = arrayListOf<Pair<HealthScoreType, View>>()

    /**
     * Starts the slide-down animation and then hides the snackbar at once by setting it to GONE.
     */
    fun hideSnackbar() {
        val view = snackbar_health_score
        view.startAnimation(AnimationUtils.loadAnimation(view.context, R.anim.anim_bottom_down))
        view.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; the views are wired in onViewCreated.
        return inflater.inflate(R.layout.fragment_main_health_score, container, false)
    }

    override fun onDestroyView() {
        // The observers are tied to the fragment's lifecycle, not the view's, so they are removed
        // here by hand before the view goes away.
        viewModel.showSnackbar.removeObserver(snackbarObserver)
        viewModel.toggleState.removeObserver(toggleObserver)
        viewModel.healthScoreData.removeObserver(dataObserver)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Read on every resume, so the snackbar flag follows the stored preference; it defaults to
        // true when the key has never been written.
        val preferences = viewModel.manageCustomPreferences
        viewModel.showSnackbar.value =
            preferences.sharedPreferences.getBoolean(preferences.keyShowSnackbar, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = Navigation.findNavController(view)

        // ASSISTANT
        header_assistant.setOnClickLeftListener(
            HealthScoreClickListener(
                this,
                0
            )
        )
        header_assistant.setOnClickRightListener(
            HealthScoreClickListener(
                this,
                1
            )
        )

        // SNACKBAR
        item_exists_questionnaires_health_score.findViewById<ImageView>(R.id.iv_icon_option)
            .setImageResource(R.drawable.ic_notifications)

        // BUTTON QUESTIONNAIRES
        btn_questionnaires_health_score.findViewById<TextView>(R.id.tv_name_option).text =
            getString(R.string.txt_my_questionnaires)
        btn_questionnaires_health_score.findViewById<ImageView>(R.id.iv_icon_option)
            .setImageResource(R.drawable.ic_save)
        btn_questionnaires_health_score.findViewById<CardView>(R.id.cardview_item_option)
            .setOnClickListener(
                HealthScoreClickListener(
                    this,
                    2
                )
            )

        // Observers are registered before the values below are set, so the toggle state and data
        // written next reach them once the fragment is started.
        viewModel.showSnackbar.observe(this, snackbarObserver)
        viewModel.toggleState.observe(this, toggleObserver)
        viewModel.healthScoreData.observe(this, dataObserver)

        // The toggle state is random on each view creation. The data written after it holds seven
        // items whose max scores total 1000. Two items have a fixed score of 2. The rest get a
        // random score from 0 up to their max minus 1, since nextInt excludes its bound.
        viewModel.toggleState.value = Random().nextBoolean()

        // Sample health score data with random scores
        viewModel.healthScoreData.value = HealthScoreData(
            "+ 3 a\u00f1os",
            arrayListOf(
                HealthScoreItems(
                    Random().nextInt(200), 200,
                    arrayListOf(
                        HealthScoreInfo("I.M.C.", 24),
                        HealthScoreInfo("% Masa grasa", 28),
                        HealthScoreInfo("Relaci\u00f3n cintura cadera", 0),
                        HealthScoreInfo("Estratificacion de riesgos", 32),
                        HealthScoreInfo("ParQ plus", 0)
                    ),
                    HealthScoreType.RISK_FACTORS
                ),
                HealthScoreItems(
                    2, 100,
                    arrayListOf(HealthScoreInfo("Percepci\u00f3n de salud", 54)),
                    HealthScoreType.HEALTH_PERCEPTION
                ),
                HealthScoreItems(
                    Random().nextInt(100), 100,
                    arrayListOf(HealthScoreInfo("Calidad del sue\u00f1o", 83)),
                    HealthScoreType.SLEEP_QUALITY
                ),
                HealthScoreItems(
                    Random().nextInt(100), 100,
                    arrayListOf(HealthScoreInfo("Salud mental", 61)),
                    HealthScoreType.MENTAL_HEALTH
                ),
                HealthScoreItems(
                    Random().nextInt(100), 100,
                    arrayListOf(HealthScoreInfo("Nutrici\u00f3n y dieta", 24)),
                    HealthScoreType.NUTRITION_DIET
                ),
                HealthScoreItems(
                    2, 200,
                    arrayListOf(HealthScoreInfo("Actividad f\u00edsica", 200)),
                    HealthScoreType.PHYSICAL_ACTIVITY
                ),
                HealthScoreItems(
                    Random().nextInt(200), 200,
                    arrayListOf(HealthScoreInfo("Capacidad f\u00edsica", 200)),
                    HealthScoreType.PHYSICAL_CAPACITY
                )
            )
        )
    }
}
