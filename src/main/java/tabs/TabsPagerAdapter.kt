/*
 * Feeds a ViewPager2 with a fixed list of titled fragments, attached either to a given
 * FragmentManager and Lifecycle or to a parent fragment's child manager.
 */
package tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabsPagerAdapter : FragmentStateAdapter {
    private val tabs:ArrayList<Pair<String,Fragment>>
    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle,
        tabs:ArrayList<Pair<String,Fragment>>
    ) : super(fragmentManager, lifecycle) {
        this.tabs = tabs
    }
    constructor(
        fragment: Fragment,
        tabs:ArrayList<Pair<String,Fragment>>
    ) : super(fragment.childFragmentManager, fragment.lifecycle) {
        this.tabs = tabs
    }

    override fun getItemCount(): Int =  tabs.size
    /**
     * Returns the stored instance itself, so each position always yields the same fragment object.
     */
    override fun createFragment(position: Int): Fragment = tabs[position].second
}
