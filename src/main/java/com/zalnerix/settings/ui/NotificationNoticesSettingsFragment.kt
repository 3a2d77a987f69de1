/*
 * Shows the push-email and poll notice switches. Each switch is first set from its stored
 * preference, then wired to NotificationSwitchListener, and is refreshed through showStoredNotice
 * once the view model reports loaded. Code 0 means push email and 1 means poll everywhere: in the
 * switch listeners, the two NotificationObserver instances and showStoredNotice.
 */
package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.proyecto.cmasclub.tgcustom.R
import app.listeners.NotificationObserver
import app.listeners.NotificationSwitchListener
import app.listeners.showStoredNotice
import gg.NotificationNoticesViewModel
import loading.CenterViewModel
import app.ui.click.ClickHandler
import org.koin.androidx.viewmodel.ext.android.getViewModel

class NotificationNoticesSettingsFragment : Fragment() {

    lateinit var dialogManager: CenterViewModel

    val viewModel: NotificationNoticesViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel<NotificationNoticesViewModel>()
    }

    companion object {
        const val fragmentRequestCode = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_notification_notices_settings, container, false)
    }

    override fun onDestroyView() {
        // Both observers are bound to the fragment rather than to the view lifecycle, so these
        // removals are what detach them when only the view is destroyed.
        viewModel.pushResult.removeObserver(pushObserver)
        viewModel.pollResult.removeObserver(pollObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener(
            ClickHandler(this)
        )
        dialogManager = CenterViewModel(childFragmentManager, 5)

        viewModel.pushResult.observe(this, pushObserver)

        viewModel.pollResult.observe(this, pollObserver)

        val pushEmailSwitch = requireView().findViewById<SwitchCompat>(R.id.switch_terms_conditions_push_email)
        val pushEmailPreferences = viewModel.pushEmailRepository.preferences
        // The checked state is restored before the listeners below are attached, so restoring it
        // does not trigger NotificationSwitchListener. A missing key reads as false.
        pushEmailSwitch.isChecked =
            pushEmailPreferences.sharedPreferences.getBoolean(pushEmailPreferences.pushEmailKey, false)

        val pollSwitch = requireView().findViewById<SwitchCompat>(R.id.switch_receive_poll)
        val pollPreferences = viewModel.pollRepository.preferences
        pollSwitch.isChecked =
            pollPreferences.sharedPreferences.getBoolean(pollPreferences.receivePollKey, false)

        requireView().findViewById<SwitchCompat>(R.id.switch_terms_conditions_push_email)
            .setOnCheckedChangeListener(NotificationSwitchListener(this, 0))

        requireView().findViewById<SwitchCompat>(R.id.switch_receive_poll)
            .setOnCheckedChangeListener(NotificationSwitchListener(this, 1))

        // The server's values, once read and kept, replace the stored ones on both switches.
        viewModel.loaded.observe(viewLifecycleOwner) { for (code in 0..1) showStoredNotice(this, code) }
        // Called only after pushResult, pollResult and loaded all have observers attached.
        viewModel.loadNotices()
    }

    /**
     * Kept as properties so onDestroyView can remove the same instances that were registered.
     */
    private val pushObserver: Observer<String> = NotificationObserver(this, 0)

    private val pollObserver: Observer<String> = NotificationObserver(this, 1)
}
