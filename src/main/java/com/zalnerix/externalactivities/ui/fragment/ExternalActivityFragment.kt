package com.zalnerix.externalactivities.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.proyecto.cmasclub.tgcustom.R
import externalactivity.ExternalActivityClickListener
import externalactivity.ExternalActivityObserver
import healthtests.ScheduleViewModel
import kotlinx.android.synthetic.main.fragment_external_activity.*
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.Serializable

/** The booked external activity or service to show: its task, the photo and the duration in minutes. */
data class ExternalActivityDetails(
    val idTask: Int,
    val idMemberGroupTask: Int,
    val idStaffAssignTask: Int? = null,
    val urlPhoto: String? = null,
    val duration: Int = 0
) : Serializable

class ExternalActivityFragmentArgs(@JvmField val details: ExternalActivityDetails)

/**
 * A booked external activity or service: type, title, photo, credits, date, time, room, staff and
 * a description tab (ExternalActivityObserver 0); close, or cancel after a confirmation
 * (ExternalActivityClickListener), which closes the screen or shows an error (observer 1).
 */
class ExternalActivityFragment : Fragment() {
    val viewModel: ScheduleViewModel by viewModel()

    val args: ExternalActivityFragmentArgs
        get() = ExternalActivityFragmentArgs(requireArguments().getSerializable(ARG_DETAILS) as ExternalActivityDetails)

    private val scheduleObserver = ExternalActivityObserver(this, 0)
    private val cancelObserver = ExternalActivityObserver(this, 1)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_external_activity, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_close_external_activity.setOnClickListener(ExternalActivityClickListener(this, 0))
        btn_cancel_external_activity.setOnClickListener(ExternalActivityClickListener(this, 1))
        viewModel.schedule.observe(viewLifecycleOwner, scheduleObserver)
        viewModel.cancelled.observe(viewLifecycleOwner, cancelObserver)
        viewLifecycleOwner.lifecycleScope.launch { viewModel.loadSchedule(args.details) }
    }

    /** Cancels the reservation; asked by the confirmation's yes. */
    fun cancelReservation() {
        viewLifecycleOwner.lifecycleScope.launch { viewModel.cancelSchedule(args.details) }
    }

    companion object {
        const val defaultId = 0
        const val ARG_DETAILS = "details"

        fun newInstance(details: ExternalActivityDetails) = ExternalActivityFragment().apply {
            arguments = Bundle().apply { putSerializable(ARG_DETAILS, details) }
        }
    }
}
