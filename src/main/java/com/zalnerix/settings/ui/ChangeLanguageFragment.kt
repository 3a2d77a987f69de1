package com.zalnerix.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.LanguageDataSettings
import app.dialog.MultiTypeAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import settings.ChangeLanguageViewModel
import loading.CenterViewModel

class ChangeLanguageFragment : Fragment() {

    private val viewModel: ChangeLanguageViewModel by viewModel()
    private lateinit var centerViewModel: CenterViewModel

    private lateinit var navController: NavController

    private var adapter: MultiTypeAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_language, container, false)
    }

    override fun onDestroyView() {
        // Each observer is a field reused across views, so all four are detached here and
        // registered again on the next view.
        viewModel.selectedLanguage.removeObserver(languageObserver)
        viewModel.languages.removeObserver(languagesObserver)
        viewModel.languagesResult.removeObserver(boolObserver1)
        viewModel.languageChangeResult.removeObserver(boolObserver2)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /**
         * Configuración de componentes
         */
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            // navController is assigned further down in onViewCreated. Clicks only arrive after
            // that method returns, so the lateinit is set by then.
            navController.popBackStack()
        }
        requireView().findViewById<Button>(R.id.bt_save_language).setOnClickListener { }

        /**
         * Configuración del ViewModel
         */
        viewModel.selectedLanguage.observe(viewLifecycleOwner, languageObserver)
        // All observers are registered before getLanguages runs, so its results reach them.
        viewModel.languages.observe(viewLifecycleOwner, languagesObserver)
        viewModel.languagesResult.observe(viewLifecycleOwner, boolObserver1)
        viewModel.languageChangeResult.observe(viewLifecycleOwner, boolObserver2)
        navController = Navigation.findNavController(view)
        // The loader is shown before the request so it covers the whole language load.
        centerViewModel = CenterViewModel(childFragmentManager, 20L)
        centerViewModel.show()
        viewModel.getLanguages()
    }

    /**
     * [Observer] del idioma seleccionado
     */
    private val languageObserver = Observer<String> { }

    /**
     * [Observer] de los idiomas disponibles
     */
    private val languagesObserver = Observer<ArrayList<LanguageDataSettings>> { }

    /**
     * Observes languagesResult.
     */
    private val boolObserver1 = Observer<Boolean> { }

    /**
     * Observes languageChangeResult.
     */
    private val boolObserver2 = Observer<Boolean> { }
}
