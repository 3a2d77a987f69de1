/*
 * Observes the center held by the shared PollViewModel and redraws name, address, menu rows and
 * contact rows every time it changes; onViewCreated asks for a load. Menu and contact rows send
 * their taps to app.click.ClickHandler together with their option or contact, and openMenuOption
 * turns a menu action into a navigation action. The change-center button opens PollFragment with a
 * CenterNavigationListener tied to this fragment. When the navigation arguments ask for it, every
 * redraw scrolls down to the contact section.
 */
package com.zalnerix.center.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import app.click.CenterNavigationListener
import app.click.ClickHandler
import app.click.NavCenterFragmentArgs
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.CenterContactData
import com.zalnerix.common.entities.api.CenterHomeData
import com.zalnerix.common.entities.api.MenuOption
import com.zalnerix.common.entities.api.TypeContact
import kotlinx.android.synthetic.main.fragment_main_center.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import poll.PollFragment
import pollviewmodel.PollViewModel

/** The center tab: the member's center, its menu options and its contact. */
class MainCenterFragment : Fragment() {

    /**
     * Set in onViewCreated; openMenuOption throws if it is called before that.
     */
    lateinit var navController: NavController
    /**
     * Scoped to the activity, so the selected center is shared with other fragments of the same
     * activity.
     */
    private val viewModel: PollViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_main_center, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()
        // Observing with viewLifecycleOwner stops the redraws once the view is destroyed, while
        // the fragment itself may live on.
        viewModel.center.observe(viewLifecycleOwner) { showCenter(it) }
        btn_change_center.setOnClickListener {
            // The poll gets a listener that holds this fragment, so the center can be acted on
            // from the dialog.
            PollFragment().apply { listener = CenterNavigationListener(this@MainCenterFragment) }
                .show(childFragmentManager, POLL_TAG)
        }
        refreshCenter()
    }

    /** Reads the selected center again; the tab redraws when it arrives. */
    fun refreshCenter() {
        viewModel.loadCenter()
    }

    /** Opens the option's screen, only while the center tab is the current destination. */
    fun openMenuOption(option: MenuOption) {
        // An action not in this list returns without navigating.
        val action = when (option.action) {
            "training" -> R.id.nav_to_training
            "virtual_classes" -> R.id.nav_to_virtual_classes
            "self_training" -> R.id.nav_to_self_training
            "training_calendar" -> R.id.nav_to_training_calendar
            "timetable" -> R.id.nav_to_timetable_booking
            "qr" -> R.id.nav_to_qr
            else -> return
        }
        // Navigating from another destination would fail to find the action, which NavController
        // reports with an exception, so a second tap after leaving the tab is ignored.
        if (navController.currentDestination?.id == R.id.main_center) navController.navigate(action)
    }

    private fun showCenter(center: CenterHomeData?) {
        // A null center shows the generic error text in place of a name.
        tv_center_name.text = center?.name ?: getString(R.string.txt_generic_error_message)
        tv_center_address.text = center?.address
        // Both lists are cleared before the null check, so a null center leaves them empty.
        layout_center_menu.removeAllViews()
        layout_center_contact.removeAllViews()
        center ?: return
        center.menu.forEach { option -> addRow(layout_center_menu, option.title).setOnClickListener(ClickHandler(this, option)) }
        center.contact.forEach { contact -> addRow(layout_center_contact, label(contact)).setOnClickListener(ClickHandler(this, contact)) }
        // This check runs on every redraw, so each center update scrolls to the contacts again
        // while the argument is true.
        if (arguments?.let { NavCenterFragmentArgs.fromBundle(it).scrollToContact } == true) {
            // Posting waits for layout so that the contact section's top is measured; the safe
            // call skips the scroll if the view is gone by then.
            scroll_main_center.post { scroll_main_center?.smoothScrollTo(0, layout_center_contact.top) }
        }
    }

    /**
     * The when covers every TypeContact; a null email, phone number or URL becomes an empty label.
     */
    private fun label(contact: CenterContactData): String = when (contact.typeContact) {
        TypeContact.SEND_EMAIL -> contact.email
        TypeContact.CALL -> contact.phoneNumber
        TypeContact.WEBSITE, TypeContact.EXTERNAL_LINK -> contact.urlSite
        TypeContact.LOCATION -> getString(R.string.txt_center_location)
        TypeContact.FACEBOOK -> getString(R.string.txt_facebook)
        TypeContact.INSTAGRAM -> getString(R.string.txt_instagram)
        TypeContact.DATE_TECNICAL -> getString(R.string.txt_date_technical)
    } ?: ""

    /**
     * The row is inflated without attaching and then added by hand, so the returned view is the
     * row itself rather than the parent.
     */
    private fun addRow(parent: LinearLayout, text: String): TextView =
        (layoutInflater.inflate(R.layout.item_center_option, parent, false) as TextView).also {
            it.text = text
            parent.addView(it)
        }

    companion object {
        /**
         * The tag under which the poll dialog is shown in the child fragment manager.
         */
        const val POLL_TAG = "CENTER_POLL"
    }
}
