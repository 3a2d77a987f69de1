/*
 * Lists virtual class videos grouped by category and lets the user pick a category, search, and
 * open videos. onViewCreated wires the list, toolbar button and search field, observes categories,
 * videos and state on VirtualClassesViewModel, starts a loading dialog, then asks for categories.
 * The category list fills a dropdown; picking an entry resets the dialog timer and selects that
 * category, and each videos list that arrives rebuilds the list adapter. Tapping a video opens its
 * details, or, for premium content without a url, offers a move to the payments web view.
 */
package com.zalnerix.virtualclasses.ui.fragment

import app.videos.adapter.VideoClickListener
import app.videos.adapter.VideosAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.FirebaseAnalytics
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.Category
import com.zalnerix.common.entities.api.Video
import com.zalnerix.common.ui.ToolbarComponent
import loading.CenterViewModel
import app.dialog.DialogCallback
import app.dialog.DialogConfirmationData
import app.dialog.DialogConfirmationFragment
import fragments.SearchTextWatcher
import fragments.StateObserver
import fragments.VideoDetailsNavAction
import app.listeners.DispatchingClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodels.VirtualClassesViewModel

class VirtualClassesFragment : Fragment() {

    val viewModel by viewModel<VirtualClassesViewModel>()

    /**
     * Assigned in onViewCreated; both branches of the video click handler need it set before a
     * tap.
     */
    private lateinit var navController: NavController
    /**
     * Replaced by a new adapter on every videos emission.
     */
    private var listAdapter: VideosAdapter? = null
    /**
     * Null until the first onViewCreated.
     */
    var loadingDialog: CenterViewModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseAnalytics.getInstance(requireContext()).logEvent("View_Virtuales_Categories", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_virtual_classes, container, false)
    }

    override fun onDestroyView() {
        // The observers live in fields, so removal by reference detaches exactly the instances
        // added in onViewCreated.
        viewModel.categories.removeObserver(categoriesObserver)
        viewModel.videos.removeObserver(videosObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        navController = view.findNavController()

        // Fixed size lets the RecyclerView skip relayout of itself when its items change.
        requireView().findViewById<RecyclerView>(R.id.rv_groups_virtual_classes).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_groups_virtual_classes).layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.VERTICAL,
            false
        )
        requireView().findViewById<ToolbarComponent>(R.id.toolbar_component)
            .findViewById<ImageView>(R.id.iv_left_toolbar)
            .setOnClickListener(DispatchingClickListener(this))
        requireView().findViewById<TextInputEditText>(R.id.et_virtual_classes)
            .addTextChangedListener(SearchTextWatcher(this))

        viewModel.categories.observe(viewLifecycleOwner, categoriesObserver)
        viewModel.videos.observe(viewLifecycleOwner, videosObserver)
        viewModel.state.observe(viewLifecycleOwner, StateObserver(this, 0))

        // A new loading dialog is made and started on every view creation, before categories load; a
        // category pick calls resetTime on it.
        loadingDialog = CenterViewModel(childFragmentManager, milliseconds = 20L)
        loadingDialog?.start()
        // Called after every observer is attached, so the loaded list is handled by
        // categoriesObserver.
        viewModel.loadCategories()
    }

    private val videoItemListener = object : VideoClickListener {
        override fun onVideoClick(video: Video) {
            // The search text is cleared on every tap, whichever branch follows.
            requireView().findViewById<TextInputEditText>(R.id.et_virtual_classes).text?.clear()
            // Example: isFree false with url null shows the premium dialog; isFree true, or any
            // non-empty url, goes to details instead.
            if (!video.isFree && video.url.isNullOrEmpty()) {
                val title: String = getString(R.string.txt_content_premium)
                val message: String = getString(R.string.txt_content_premium_subscription)
                DialogConfirmationFragment
                    .newInstance(DialogConfirmationData(
                        title = title,
                        message = message,
                        listener = object : DialogCallback {
                            override fun onAccept() {
                                val bundle = Bundle().apply {
                                    // The payments URL is formatted from url_base_payments with
                                    // the center URL and the center id as an Int, and passed under
                                    // the URL_CUSTOM key.
                                    putString(
                                        "URL_CUSTOM",
                                        requireContext().getString(
                                            R.string.url_base_payments,
                                            viewModel.centerUrl.value,
                                            viewModel.centerId.value.toInt()
                                        )
                                    )
                                }
                                // Only navigate while this screen is still the current destination
                                if (navController.currentDestination?.id == R.id.virtual_classes_fragment) {
                                    navController.navigate(R.id.nav_to_webview_payments, bundle, null)
                                }
                            }

                            override fun onCancel() {
                            }
                        }))
                    .show(childFragmentManager, "DialogConfirmation")
            } else {
                val action = VideoDetailsNavAction(video)
                // Navigate only if the action exists from the current destination
                if (navController.currentDestination?.getAction(action.actionId) != null) {
                    navController.navigate(action)
                }
            }
        }

        override fun onVideoLongClick(video: Video) {
            // A long press only shows the video title as a short toast.
            Toast.makeText(context, video.title, Toast.LENGTH_SHORT).show()
        }
    }

    private val videosObserver = Observer<ArrayList<Video>> {
        // The adapter is rebuilt from the current categories (an empty list if none are loaded
        // yet) and the new videos, so every update replaces the whole list.
        listAdapter = VideosAdapter(viewModel.categories.value ?: arrayListOf(), it, listener = videoItemListener)
        requireView().findViewById<RecyclerView>(R.id.rv_groups_virtual_classes).adapter = listAdapter
    }

    private val categoriesObserver = Observer<ArrayList<Category>> {
        // Names are added in list order, so a clicked position maps back to the same index in the
        // category list.
        requireView().findViewById<AutoCompleteTextView>(R.id.autoComplete_groupVirtual).setAdapter(
            ArrayAdapter(
                requireContext(), R.layout.item_view_spinner,
                ArrayList<String>().apply {
                    it.forEach {
                        add(it.name)
                    }
                }
            )
        )
        // The listener captures this emission's list; a later categories emission replaces both
        // adapter and listener, keeping positions in step.
        requireView().findViewById<AutoCompleteTextView>(R.id.autoComplete_groupVirtual)
            .setOnItemClickListener { adapterView, view, position, id ->
                loadingDialog?.resetTime()
                viewModel.selectCategory(it[position])
            }
    }

    companion object {
        const val defaultIndex = 0
    }
}
