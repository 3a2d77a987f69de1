/*
 * Shows a frameless dialog with a toolbar and a vertical RecyclerView of option strings.
 * onViewCreated applies the optional title and sends back-icon taps to BackClickHandler. It then
 * hands the options and the listener to MultiTypeAdapter.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.BackClickHandler
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.ui.ToolbarComponent

/**
 * Dialog for choosing one of options. Set title, options and listener before the view is created,
 * because onViewCreated reads them only then.
 */
class SingleSelectorFragment : DialogFragment() {

	/**
	 * When null, the toolbar keeps its own title.
	 */
	var title: String? = null
	/**
	 * An empty list yields a selector with no rows.
	 */
	var options: ArrayList<String> = arrayListOf()
	/**
	 * Must be non-null by onViewCreated, because the !! there throws otherwise.
	 */
	var listener: OptionSelectedListener? = null

	companion object

	interface OptionSelectedListener {
		fun onOptionSelected(index: Int)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Unlike the other dialogs here, isCancelable stays at its default, so back presses and
		// outside taps can close this one.
		setStyle(STYLE_NO_FRAME, R.style.Theme_MyApp)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_single_selector_dialog, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		title?.let { view.findViewById<ToolbarComponent>(R.id.toolbar_component).setTitle(it) }

		view.findViewById<ToolbarComponent>(R.id.toolbar_component).findViewById<View>(R.id.iv_back).setOnClickListener(
            BackClickHandler(this)
        )

		// The list keeps its own size when its items change, which lets RecyclerView skip a
		// relayout.
		view.findViewById<RecyclerView>(R.id.recycler_single_selector).setHasFixedSize(true)
		view.findViewById<RecyclerView>(R.id.recycler_single_selector).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
		view.findViewById<RecyclerView>(R.id.recycler_single_selector).adapter = MultiTypeAdapter(options, listener!!)
	}
}
