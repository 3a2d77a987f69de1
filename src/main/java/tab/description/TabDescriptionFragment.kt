/*
 * Shows a description string in one text view. The caller sets description before the view is
 * created, and onViewCreated copies it into tv_description. That view is found through a
 * per-fragment cache keyed by id, which onDestroyView empties so that a recreated view is never
 * served old references.
 */
package tab.description

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.proyecto.cmasclub.tgcustom.R

class TabDescriptionFragment : Fragment() {

    private val viewsById = mutableMapOf<Int, View>()

    /**
     * The cast throws when the fragment has no view, since the lookup then yields null.
     */
    private val tv_description: TextView
        get() = findCachedViewById(R.id.tv_description) as TextView

    /**
     * Setting this after onViewCreated does not update the shown text.
     */
    var description: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_tab_description, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        viewsById.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tv_description.text = description
    }

    // Returns the cached view for the id, looking it up in the fragment's view on a miss
    private fun findCachedViewById(id: Int): View? =
        viewsById[id] ?: view?.findViewById<View>(id)?.also { viewsById[id] = it }
}
