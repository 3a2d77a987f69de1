package externalactivity

import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.externalactivities.ui.fragment.ExternalActivityFragment

/** Shows the tab's fragment of the external activity in its container. */
class ExternalActivityTabListener(
    private val fragment: ExternalActivityFragment,
    private val fragments: List<Fragment>
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        fragments.getOrNull(tab.position)?.let {
            fragment.childFragmentManager.beginTransaction().replace(R.id.fragments_external_activity, it).commit()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) = Unit

    override fun onTabReselected(tab: TabLayout.Tab) = Unit
}
