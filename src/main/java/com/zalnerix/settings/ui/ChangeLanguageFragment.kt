/*
 * Lists the available languages, marks the chosen one and saves it. On view creation it registers
 * four observers, shows a loading overlay and requests the languages. The languages list builds
 * the adapter, and the load result dismisses the overlay, showing a toast only on failure. Each
 * change of the selected code re-marks the rows, with the view model acting as the adapter's
 * language change listener. A successful save applies the selected locale to the default and to
 * the activity's resources before going back.
 */
package com.zalnerix.settings.ui

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.LanguageDataSettings
import app.dialog.MultiTypeAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.ChangeLanguageViewModel
import loading.CenterViewModel
import java.util.Locale

class ChangeLanguageFragment : Fragment() {

    private val viewModel: ChangeLanguageViewModel by viewModel()
    /**
     * Created before loading starts; languagesLoadedObserver dismisses it, so that result must not
     * arrive before onViewCreated sets it.
     */
    private lateinit var centerViewModel: CenterViewModel

    private lateinit var navController: NavController

    /**
     * Null until the languages arrive; languageObserver skips the redraw while it is null.
     */
    private var adapter: MultiTypeAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_language, container, false)
    }

    override fun onDestroyView() {
        viewModel.selectedLanguage.removeObserver(languageObserver)
        viewModel.languages.removeObserver(languagesObserver)
        viewModel.languagesResult.removeObserver(languagesLoadedObserver)
        viewModel.languageChangeResult.removeObserver(languageSavedObserver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Configuración de componentes
         */
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            navController.popBackStack()
        }
        // Saving is left to the view model; its outcome arrives on languageChangeResult.
        requireView().findViewById<Button>(R.id.bt_save_language).setOnClickListener { viewModel.saveLanguage() }

        /**
         * Configuración del ViewModel
         */
        viewModel.selectedLanguage.observe(viewLifecycleOwner, languageObserver)
        viewModel.languages.observe(viewLifecycleOwner, languagesObserver)
        viewModel.languagesResult.observe(viewLifecycleOwner, languagesLoadedObserver)
        viewModel.languageChangeResult.observe(viewLifecycleOwner, languageSavedObserver)
        navController = Navigation.findNavController(view)
        // Shown before the request so it covers the load; the load result dismisses it whether or
        // not loading succeeded.
        centerViewModel = CenterViewModel(childFragmentManager, 20L)
        centerViewModel.show()
        viewModel.getLanguages()
    }

    /**
     * [Observer] del idioma seleccionado
     */
    private val languageObserver = Observer<String> { code ->
        viewModel.languages.value?.let { list ->
            list.indices.forEach { list[it] = list[it].copy(selected = list[it].codeLanguage == code) }
            // Each row was replaced by a copy marked selected only when its code equals the new
            // one, so with unique codes exactly one row ends up marked; the adapter, once built,
            // redraws all rows.
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * [Observer] de los idiomas disponibles
     */
    private val languagesObserver = Observer<ArrayList<LanguageDataSettings>> { languages ->
        adapter = MultiTypeAdapter(listLanguage = languages, onLanguageChangeListener = viewModel)
        // view can be gone when the list arrives; the adapter is then kept but attached to no
        // RecyclerView. A new adapter is built for every list emitted.
        view?.findViewById<RecyclerView>(R.id.rv_languages)?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
    }

    /**
     * The overlay is dismissed on both outcomes; only a failure adds a toast.
     */
    private val languagesLoadedObserver = Observer<Boolean> { loaded ->
        centerViewModel.dismiss()
        if (!loaded) Toast.makeText(requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
    }

    private val languageSavedObserver = Observer<Boolean> { saved ->
        if (!saved) {
            // A failed save keeps the screen open with the current choice unchanged.
            Toast.makeText(requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
            return@Observer
        }
        // The saved language becomes the app's: the screens opened from now on read their texts
        // in that locale. This screen closes.
        val locale = Locale(viewModel.selectedLanguage.value!!)
        // Throws if no language code is selected when the save reports success; the default locale
        // also drives later default-locale formatting.
        Locale.setDefault(locale)
        // A copy of the current configuration, so only the locale differs from it.
        val configuration = Configuration(resources.configuration).apply { setLocale(locale) }
        requireActivity().resources.updateConfiguration(configuration, resources.displayMetrics)
        // Returns only after the new configuration is in place.
        navController.popBackStack()
    }
}
