/*
 * Switches a child container between a login form and a register form from a tab bar. It also
 * picks a header image from two boolean string resources and closes the host activity when a
 * NAV_TO_HOME broadcast arrives. selectedTab is a field, so it outlives the view. When the view is
 * rebuilt on the same fragment instance, the last chosen tab is selected again and its form is
 * reloaded. The broadcast receiver is registered in onViewCreated and unregistered in
 * onDestroyView, so those two calls must stay paired.
 */
package com.zalnerix.login.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.tabs.TabLayout
import com.proyecto.cmasclub.tgcustom.R
import login.LoginFormFragment
import register.RegisterFormFragment
import ui.setup

internal class SignUpLoginFragment : Fragment() {

    /**
     * Holds the current tab position. It is updated on every tab selection and read whenever the
     * view is recreated.
     */
    private var selectedTab = INITIAL_TAB_INDEX

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_sing_up_login,
        container,
        false
    )

    override fun onDestroyView() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on onViewCreated having registered it.
        activity?.unregisterReceiver(navReceiver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setup()
        // toBoolean is true only for "true" in any case. The zalnerix flag is checked first and
        // custom_resource second, and otherwise the default launcher icon is used.
        if (this@SignUpLoginFragment.getString(R.string.app_zalnerix).toBoolean()) {
            view.findViewById<AppCompatImageView>(R.id.iv_tg_ic_launcher)
                .setImageResource(R.drawable.ic_icono_zalnerix)
            view.findViewById<ShapeableImageView>(R.id.iv_ic_launcher).visibility =
                View.GONE
            view.findViewById<AppCompatImageView>(R.id.iv_tg_ic_launcher).visibility =
                View.VISIBLE
        } else {
            if (this@SignUpLoginFragment.getString(R.string.custom_resource).toBoolean()) {
                view.findViewById<AppCompatImageView>(R.id.iv_tg_ic_launcher)
                    .setImageResource(R.drawable.ic_custom_resource)
                view.findViewById<ShapeableImageView>(R.id.iv_ic_launcher).visibility =
                    View.GONE
                view.findViewById<AppCompatImageView>(R.id.iv_tg_ic_launcher).visibility =
                    View.VISIBLE
            } else {
                view.findViewById<ShapeableImageView>(R.id.iv_ic_launcher)
                    .setImageResource(R.drawable.ic_launcher)
            }
        }

        // The tab is selected before the listener below is attached, so this selection does not
        // trigger a fragment replace. The commit further down loads the form instead.
        view.findViewById<TabLayout>(R.id.tab_init_fragment).selectTab(
            view.findViewById<TabLayout>(R.id.tab_init_fragment).getTabAt(selectedTab),
            true
        )
        view.findViewById<TabLayout>(R.id.tab_init_fragment)
            .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    tab?.let {
                        selectedTab = it.position
                        this@SignUpLoginFragment.childFragmentManager.commit {
                            // Position 0 shows the login form and any other position shows the
                            // register form.
                            replace(
                                R.id.initViewPager, when (it.position) {
                                    LOGIN_TAB_INDEX -> LoginFormFragment()
                                    else -> RegisterFormFragment()
                                }
                            )
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

        // Loads the form for selectedTab on first display and after view recreation. The commit is
        // scheduled rather than run immediately, and replace drops any form already in the
        // container.
        this@SignUpLoginFragment.childFragmentManager.commit {
            replace(
                R.id.initViewPager,
                when (selectedTab) {
                    LOGIN_TAB_INDEX -> LoginFormFragment()
                    else -> RegisterFormFragment()
                }
            )
        }
        // The action string must match the one checked in navReceiver. The activity's context is
        // used because the receiver closes that activity.
        activity?.registerReceiver(navReceiver, IntentFilter("com.Intelinova.TgApp.NAV_TO_HOME"))
    }

    /**
     * Initialized when the fragment is constructed, so it already exists when onViewCreated
     * registers it.
     */
    private val navReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "com.Intelinova.TgApp.NAV_TO_HOME") {
                // Finishes the whole host activity, not just this fragment.
                activity?.finish()
            }
        }
    }

    companion object {
        private const val LOGIN_TAB_INDEX = 0
        /**
         * The first display of this fragment opens on the login tab.
         */
        private const val INITIAL_TAB_INDEX = LOGIN_TAB_INDEX
    }

}
