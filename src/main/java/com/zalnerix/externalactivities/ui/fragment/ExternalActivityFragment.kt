/*
 * Shows one booked external activity and lets the member close it or cancel the booking. The
 * navigation arguments carry the booking's details into the view model's load, and the task
 * LiveData feeds ExternalActivityObserver kind 0. The close icon and the cancel button each get an
 * ExternalActivityClickListener, with kinds 0 and 1. The cancelResult LiveData goes to
 * ExternalActivityObserver kind 1.
 */
package com.zalnerix.externalactivities.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.externalactivities.viewmodels.ExternalActivityViewModel
import externalactivity.ExternalActivityClickListener
import externalactivity.ExternalActivityObserver
import kotlinx.android.synthetic.main.fragment_external_activity.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A booked external activity or service: type, title, photo, credits, date, time, room, staff and description; it can be cancelled. */
class ExternalActivityFragment : Fragment() {

    /**
     * Read lazily from the fragment's arguments through ExternalActivityFragmentArgs.fromBundle.
     * The hosting activity sets those arguments to its intent extras, so an intent without
     * "details" throws on first access.
     */
    val args: ExternalActivityFragmentArgs by navArgs()
    /**
     * Supplied by Koin and scoped to this fragment, so it outlives a recreated view.
     */
    val viewModel: ExternalActivityViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_external_activity, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        iv_close.setOnClickListener(ExternalActivityClickListener(this, 0))
        btn_cancel_external_activity.setOnClickListener(ExternalActivityClickListener(this, 1))
        // Bound to viewLifecycleOwner, so the observers are dropped when the view is destroyed and
        // added again with a new view.
        viewModel.task.observe(viewLifecycleOwner, ExternalActivityObserver(this, 0))
        viewModel.cancelResult.observe(viewLifecycleOwner, ExternalActivityObserver(this, 1))
        // Runs on every view creation, so returning to this screen fetches the task again.
        viewModel.load(args.details)
    }
}
