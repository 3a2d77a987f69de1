/*
 * Lists the alternative dishes the view model loads for one menu intake and lets the member swap
 * one in. onViewCreated reads the arguments and registers observers on alternatives and dishChosen
 * before it calls loadAlternatives, so the first result reaches an observer already in place.
 * Tapping a row calls chooseDish. A non-null dishChosen pops back, and a null one shows a generic
 * error toast.
 */
package com.zalnerix.diet.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.diet.Intake
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewmodel.DietViewModel

/** Other dishes for an intake ("idMenuIntake", "intakeName" arguments); picking one puts it in the menu and goes back. */
class DietAlternativesFragment : Fragment() {
    private val dietViewModel: DietViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_diet_alternatives, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The id arrives as a string argument. A missing or non-numeric value becomes 0, which is
        // still passed to loadAlternatives and chooseDish.
        val idMenuIntake = requireArguments().getString("idMenuIntake")?.toIntOrNull() ?: 0
        view.findViewById<TextView>(R.id.tv_diet_alternatives_title).text = requireArguments().getString("intakeName")
        val list = view.findViewById<RecyclerView>(R.id.rv_diet_alternatives)
        list.layoutManager = LinearLayoutManager(context)
        dietViewModel.alternatives.observe(viewLifecycleOwner) { dishes ->
            view.findViewById<View>(R.id.frame_loading).visibility = View.GONE
            // A null or empty list shows the no-alternatives message, and the adapter built next
            // is then empty.
            view.findViewById<View>(R.id.tv_no_alternatives).visibility = if (dishes.isNullOrEmpty()) View.VISIBLE else View.GONE
            // Each emission builds a new adapter. A pick sends the intake id and the dish name,
            // not a dish id.
            list.adapter = AlternativesAdapter(dishes.orEmpty()) { dietViewModel.chooseDish(idMenuIntake, it.name) }
        }
        dietViewModel.dishChosen.observe(viewLifecycleOwner) {
            if (it != null) findNavController().popBackStack()
            else Toast.makeText(requireContext(), R.string.txt_generic_error_message, Toast.LENGTH_SHORT).show()
        }
        dietViewModel.loadAlternatives(idMenuIntake)
    }

    /**
     * Rows use the platform two-line item, with the dish name on top and its kcals formatted
     * through txt_count_kcal below.
     */
    private class AlternativesAdapter(private val dishes: List<Intake>, private val onPick: (Intake) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = dishes.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val dish = dishes[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = dish.name
            holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                holder.itemView.context.getString(R.string.txt_count_kcal, dish.kcals)
            holder.itemView.setOnClickListener { onPick(dish) }
        }
    }
}
