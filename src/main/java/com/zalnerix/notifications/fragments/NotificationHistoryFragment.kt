/*
 * Lists push notifications from the view model in a recycler, with a loading overlay and an empty
 * state driven by separate LiveData. The fragment is also the adapter's view callback, so refresh,
 * next page, changes and taps on a notification come back through its overrides. A tap opens a
 * poll sheet whose listener is this fragment again. When the arguments carry a message, that sheet
 * opens at once and the list is not loaded.
 */
package com.zalnerix.notifications.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.notifications.nav.NotificationHistoryFragmentArgs
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.notifications.PushNotification
import history.NotificationAdapter
import history.NotificationHistoryView
import history.ViewState
import kotlinx.android.synthetic.main.fragment_notification_history.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import sheets.PollSheetArgs
import sheets.PollSheetFragment
import sheets.PollSheetListener
import viewmodels.NotificationHistoryViewModel

class NotificationHistoryFragment : Fragment(), NotificationHistoryView, PollSheetListener {

    private val viewModel: NotificationHistoryViewModel by viewModel()
    private var adapter: NotificationAdapter? = null

    private val args: NotificationHistoryFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_notification_history, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recycler_notifications_history.layoutManager = LinearLayoutManager(requireContext())
        // Tells the recycler that its own size does not depend on the adapter's contents, so item
        // changes do not re-layout the recycler itself.
        recycler_notifications_history.setHasFixedSize(true)

        viewModel.notifications.observe(viewLifecycleOwner, notificationsObserver)
        viewModel.viewState.observe(viewLifecycleOwner, errorObserver)
        viewModel.loading.observe(viewLifecycleOwner, loadingObserver)
        viewModel.emptyState.observe(viewLifecycleOwner, emptyStateObserver)

        // A message passed in the arguments opens its dialog instead of loading the list
        args.message?.let {
            val sheetArgs = PollSheetArgs(
                title = getString(R.string.txt_sight_exclamation),
                subtitle = getString(R.string.txt_this_may_interest_you),
                message = it,
                idPush = args.idPush,
                read = false,
                viewListener = this@NotificationHistoryFragment
            )
            // A sheet restored with the screen, or kept while its view was made again, takes these
            // arguments; a new one is shown only when there is none.
            val shown = childFragmentManager.findFragmentByTag("READ_NOTIFICATION") as PollSheetFragment?
            val sheet = (shown ?: PollSheetFragment()).apply {
                this.args = sheetArgs
            }
            if (shown == null) sheet.show(childFragmentManager, "READ_NOTIFICATION")
        } ?: viewModel.loadNotifications()
    }

    override fun onRefresh() {
        viewModel.refresh(true)
    }

    override fun loadNextPage() {
        // This is set before the offset moves, so errorObserver, which hides the loading frame for
        // any other state, leaves the frame shown while the page loads.
        viewModel.viewState.value = ViewState.LOADING
        // The offset grows by one page per call: with offset 0 and pageSize 20, the next load
        // starts at 20, then at 40.
        viewModel.offset += viewModel.pageSize
        viewModel.loadNotifications()
    }

    override fun onNotificationsChanged() {
        // The frame is shown at once, before the reload starts; the reload runs in the view
        // model's scope, so it is not cancelled with this view.
        frame_loading.visibility = View.VISIBLE
        viewModel.viewModelScope.launch {
            viewModel.reloadNotifications()
        }
    }

    /**
     * The observers are fields reused when the view is recreated, so each is removed before the
     * next onViewCreated attaches it to a new view owner. The adapter goes with the view, so the
     * next view's list gets one of its own.
     */
    override fun onDestroyView() {
        adapter = null
        viewModel.notifications.removeObserver(notificationsObserver)
        viewModel.viewState.removeObserver(errorObserver)
        viewModel.emptyState.removeObserver(emptyStateObserver)
        viewModel.loading.removeObserver(loadingObserver)
        super.onDestroyView()
    }

    override fun onBackPressed() {
        // Back from the adapter is forwarded to the activity's own back handling.
        activity?.onBackPressed()
    }

    /**
     * The adapter is made on the first list after each view creation, because onDestroyView clears
     * it.
     */
    private val notificationsObserver = Observer<ArrayList<Any>> { notificationsNew ->
        if (adapter == null) {
            adapter = NotificationAdapter(this)
            recycler_notifications_history.adapter = adapter
        }
        adapter?.let {
            // The new list is assigned before filterNotifications runs so the filter works on it,
            // and notifyDataSetChanged then redraws every row.
            it.notifications = notificationsNew
            it.filterNotifications()
            it.notifyDataSetChanged()
        }
    }

    /**
     * Any state other than LOADING hides the loading frame, while LOADING leaves it as it is.
     */
    private val errorObserver = Observer<ViewState> { state ->
        if (state != ViewState.LOADING) {
            frame_loading?.visibility = View.GONE
        }
    }

    private val loadingObserver = Observer<Boolean> { loading ->
        frame_loading?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * Only true changes the screen; false does not hide an empty frame that is already shown.
     */
    private val emptyStateObserver = Observer<Boolean> { empty ->
        if (empty) {
            lottie_empty_notifications?.enableMergePathsForKitKatAndAbove(true)
            frame_empty_notifications?.visibility = View.VISIBLE
        }
    }

    override fun showReadNotificationDialog(notification: PushNotification) {
        // Unlike the sheet opened from the arguments, this one carries the notification's own read
        // flag, and a new sheet is shown on each call under the same tag.
        val sheetArgs = PollSheetArgs(
            title = getString(R.string.txt_sight_exclamation),
            subtitle = getString(R.string.txt_this_may_interest_you),
            message = notification.message,
            idPush = notification.idPush,
            read = notification.isRead,
            viewListener = this@NotificationHistoryFragment
        )
        PollSheetFragment().apply {
            this.args = sheetArgs
        }.also {
            it.show(childFragmentManager, "READ_NOTIFICATION")
        }
    }
}
