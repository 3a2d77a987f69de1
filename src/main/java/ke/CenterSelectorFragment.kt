/*
 * A dialog that lists sign-up centers with a live name search. The caller must fill centers, and
 * usually listener, before the view is created, because onViewCreated copies centers into the
 * adapter once. Search results go to shownCenters and reach the list through DispatchObserver. The
 * fragment itself is the adapter's selection listener and forwards each pick to listener.
 */
package ke

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.selector.CenterSelectedListener
import app.observers.DispatchObserver
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.register.centers.CentersToRegisterItem
import vb.FragmentHelper

/**
 * The sign-up center picker: the centers open for sign-up, filtered by the search text (the list
 * refreshes through DispatchObserver kind 5); picking one hands it to the listener and closes.
 */
open class CenterSelectorFragment : DialogFragment(), CenterSelectedListener {
    /**
     * The full set that is searched on every text change.
     */
    @JvmField
    val centers = ArrayList<CentersToRegisterItem>()
    @JvmField
    var listener: CenterSelectedListener? = null
    @JvmField
    var centersAdapter: FragmentHelper? = null

    /** The centers whose name holds the search text. */
    val shownCenters = MutableLiveData<List<CentersToRegisterItem>>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_select_center, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter starts with every center, before any search text is entered.
        centersAdapter = FragmentHelper(this).apply { items.addAll(centers) }
        view.findViewById<RecyclerView>(R.id.rv_select_center).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = centersAdapter
        }
        shownCenters.observe(viewLifecycleOwner, DispatchObserver(this))
        view.findViewById<EditText>(R.id.et_search_select_center).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString().trim()
                // Matching is a case-insensitive substring test on the trimmed text, so " nor "
                // finds "North Gym". Empty text matches every center.
                shownCenters.value = centers.filter { it.name.contains(text, ignoreCase = true) }
            }
        })
    }

    override fun onCenterSelected(center: CentersToRegisterItem?) {
        listener?.onCenterSelected(center)
        // A null pick is still forwarded to listener, but the dialog stays open.
        if (center != null) dismiss()
    }
}
