/*
 * Shows a list of centers, lets the user narrow it with a name search, and enables a confirm
 * button once one is picked. onViewCreated wires the header, the back and confirm buttons, a
 * vertical list and the search field. It then observes four LiveData values on SelectorViewModel
 * and fills centers with every center its repository returns. Each qualifying search edit rebuilds
 * filteredCenters from that repository, and onCenterSelected stores the pick on the view model.
 * The four observers are registered in onViewCreated and removed again in onDestroyView.
 */
package com.zalnerix.login.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import centers.CenterSelectionListener
import centers.SelectorCenterAdapter
import com.google.android.material.textfield.TextInputEditText
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.CentersData
import login.CenterObserver
import login.ClickListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import loading.CenterViewModel
import login.verify.SelectorViewModel

internal class SelectorCenterFragment : Fragment(), CenterSelectionListener {

    var progressDialog: CenterViewModel? = null
    var adapter: SelectorCenterAdapter? = null
    var navController: NavController? = null
    val selectorViewModel: SelectorViewModel by viewModel()

    private val centersObserver = CenterObserver(this, 0)
    private val stateObserver = CenterObserver(this, 1)
    private val messageObserver = CenterObserver(this, 2)
    private val filteredCentersObserver = CenterObserver(this, 3)

    /**
     * Called through CenterSelectionListener. requireView throws IllegalStateException if the view
     * has already been destroyed, so this only works while the view exists.
     */
    override fun onCenterSelected(center: CentersData) {
        selectorViewModel.selectedCenter = center
        requireView().findViewById<Button>(R.id.btn_confirm_selector_center)
            .isEnabled = true
    }

    //Create view
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.fragment_selector_center,
        container,
        false
    )

    /**
     * Removes each of the four observers registered in onViewCreated before the view goes away.
     */
    override fun onDestroyView() {
        selectorViewModel.centers.removeObserver(centersObserver)
        selectorViewModel.message.removeObserver(messageObserver)
        selectorViewModel.state.removeObserver(stateObserver)
        selectorViewModel.filteredCenters.removeObserver(filteredCentersObserver)
        super.onDestroyView()
    }

    //Init view
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // findNavController throws if the view is not inside a NavHost, so the fragment must be
        // shown through navigation.
        navController = Navigation.findNavController(view)
        view.findViewById<ImageView>(R.id.iv_back).setOnClickListener(ClickListener(this, 0))
        view.findViewById<TextView>(R.id.header_subtitle_double_text)
            .text = getString(R.string.txt_select_center)
        view.findViewById<TextView>(R.id.header_title_double_text).text = getString(R.string.txt_now)

        view.findViewById<Button>(R.id.btn_confirm_selector_center).setOnClickListener(ClickListener(this, 1))

        val list: RecyclerView = view.findViewById(R.id.list_selector_center)
        list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        // Tells RecyclerView that changes to the adapter's items do not change the list's own
        // size.
        list.setHasFixedSize(true)

        view.findViewById<TextInputEditText>(R.id.et_search_center)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(editable: Editable?) {
                    editable?.let {
                        // Search once more than three characters are typed, or reset when cleared
                        if (it.toString().length > 3 ||
                            it.toString().isEmpty()
                        ) {
                            val viewModel = selectorViewModel
                            val query = it.toString()
                            val result = ArrayList<CentersData>()
                            try {
                                // An empty query restores the full repository list. Otherwise the
                                // match ignores case, so "madr" also keeps a center named
                                // "Madrid". Three or fewer typed characters skip this block, so
                                // the previous result stays on screen.
                                val found = if (query.isEmpty()) {
                                    viewModel.centersRepository.getCenters()
                                } else {
                                    viewModel.centersRepository.getCenters()
                                        .filter { center -> center.name.contains(query, true) }
                                }
                                // If getCenters throws, nothing is added. The empty result is
                                // still published below, after handleError.
                                result.addAll(found)
                            } catch (e: Exception) {
                                viewModel.handleError(e)
                            }
                            viewModel.filteredCenters.value = result
                        }
                    }
                }
            })

        // Observing with viewLifecycleOwner delivers updates only while this view is started.
        selectorViewModel.centers.observe(viewLifecycleOwner, centersObserver)
        selectorViewModel.message.observe(viewLifecycleOwner, messageObserver)
        selectorViewModel.state.observe(viewLifecycleOwner, stateObserver)
        selectorViewModel.filteredCenters.observe(viewLifecycleOwner, filteredCentersObserver)

        val viewModel = selectorViewModel
        val allCenters = ArrayList<CentersData>()
        try {
            // On failure allCenters stays empty, and centers is set to an empty list after
            // handleError runs.
            allCenters.addAll(viewModel.centersRepository.getCenters())
        } catch (e: Exception) {
            viewModel.handleError(e)
        }
        viewModel.centers.value = allCenters

        // Built with the child fragment manager, so it belongs to this fragment.
        progressDialog = CenterViewModel(childFragmentManager, 20L)
    }

    companion object {

        const val INITIAL_INDEX = 0
    }
}
