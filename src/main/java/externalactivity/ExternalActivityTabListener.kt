package externalactivity

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment

/** Shows the picked tab's page in the external activity's container. */
class ExternalActivityTabListener(
    private val fragment: ExternalActivityFragment,
    private val pages: List<Fragment>
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        fragment.childFragmentManager.beginTransaction()
            .replace(R.id.fragments_external_activity, pages[tab.position])
            .commit()
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
