package app.profile.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.proyecto.cmasclub.tgcustom.R
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.lifecycle.lifecycleScope
import health.sync.SyncDataFitStackData
import health.sync.lastSyncDataFit
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import tb.GoogleFitHelper

/** The profile's summary tab: sync devices, weigh in on the smart scale, the weighing history, weight by hand. */
open class ProfileMenuFragment : Fragment() {

    lateinit var navController: NavController

    val viewModel: ProfileMenuViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<ProfileMenuViewModel>() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_profile_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = NavHostFragment.findNavController(this)
        view.findViewById<View>(R.id.cardview_item_option).setOnClickListener(ProfileOptionClickListener(this, 0))
        view.findViewById<View>(R.id.item_button_with_icon).setOnClickListener(ProfileOptionClickListener(this, 0))
        view.findViewById<View>(R.id.btn_weighing_history).setOnClickListener(ProfileOptionClickListener(this, 1))
        view.findViewById<View>(R.id.btn_manual_weight).setOnClickListener(ProfileOptionClickListener(this, 2))
    }

    /** Google Fit is linked once the member grants the fitness scope: its days since the last sync go up. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == GoogleFitHelper.REQUEST_CODE && resultCode == Activity.RESULT_OK) syncGoogleFit()
    }

    /** Reads the days since the last sync from Google Fit and uploads them (SyncDataFitStackData). */
    fun syncGoogleFit() {
        val sync = get<SyncDataFitStackData>()
        lifecycleScope.launch { sync.lastSyncDataFit() }
    }
}
