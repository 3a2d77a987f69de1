/*
 * Builds the expanded details of an intake card inside a given LinearLayout. These are protein,
 * carbohydrate and fat gram rows, the preparation text and, when allowed, a button to choose
 * another intake, with a separator of fixed height between entries. bindNutritionalValues empties
 * the layout first, so calling it on each bind of a recycled card rebuilds the entries instead of
 * appending to old ones. The choose-other button is wired to ChooseOtherClickListener with the
 * listener and this holder.
 */
package app.diet.intake

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.recycler.RecyclerDimens
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.diet.Intake

class IntakeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object {
        /**
         * Matches the default view type 0 that RecyclerView uses when getItemViewType is not
         * overridden, as in IntakeMenuAdapter.
         */
        const val VIEW_TYPE_INTAKE = 0
    }

    fun addSeparator(inflater: LayoutInflater, layout: LinearLayout) {
        // The dimension is read in pixels and truncated by toInt below; for example, 2.75 becomes
        // 2.
        val separatorSize = RecyclerDimens.getPixelSize(
            itemView,
            R.dimen.distance_item_intake_menu_separator
        )
        // Inflated without a parent, so the root's own layout attributes are dropped and the
        // MATCH_PARENT width and computed height set below apply.
        val separatorView = inflater.inflate(R.layout.item_separator, null, false)
        val separatorLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            separatorSize.toInt()
        )
        layout.addView(separatorView, separatorLayoutParams)
    }

    /**
     * Se rellena el layout para mostrar la informacion de cada Intake
     * @param layout el layout que se debe rellenar
     */
    fun bindNutritionalValues(
        layout: LinearLayout,
        intake: Intake,
        isEditable: Boolean,
        listener: IntakeMenuListener
    ) {
        // Creamos el inflater
        layout.removeAllViews()
        val viewInflater = LayoutInflater.from(itemView.context)

        // Creamos o asignamos los layouts que hicieran falta
        addSeparator(viewInflater, layout)
        // Gramos de protein
        viewInflater.inflate(R.layout.item_intake_menu_diet_nutritional_value, null, false)
            .also { view ->
                view.findViewById<TextView>(R.id.tv_intake_menu_nutritional_value).text =
                    itemView.context.getString(R.string.txt_grams_protein, intake.proteins.toInt())
                // The grams were truncated by toInt before formatting, so 12.8 g of protein shows
                // as 12.
                layout.addView(view)
            }
        addSeparator(viewInflater, layout)

        // Gramos de carbohidratos
        viewInflater.inflate(R.layout.item_intake_menu_diet_nutritional_value, null, false)
            .also { view ->
                view.findViewById<TextView>(R.id.tv_intake_menu_nutritional_value).text =
                    itemView.context.getString(R.string.txt_grams_carbohydrates, intake.hydratos.toInt())
                layout.addView(view)
            }
        addSeparator(viewInflater, layout)

        // Gramos de grasa
        viewInflater.inflate(R.layout.item_intake_menu_diet_nutritional_value, null, false)
            .also { view ->
                view.findViewById<TextView>(R.id.tv_intake_menu_nutritional_value).text =
                    itemView.context.getString(R.string.txt_grams_grease, intake.fats.toInt())
                layout.addView(view)
            }
        // This fourth separator follows the fat row; the preparation entry gets no trailing
        // separator unless the button follows it.
        addSeparator(viewInflater, layout)

        // Elaboración
        viewInflater.inflate(R.layout.item_intake_menu_diet_elaboration, null, false)
            .also { view ->
                view.findViewById<TextView>(R.id.tv_item_intake_elaboration).text =
                    intake.making
                layout.addView(view)
            }

        // The button appears only for intakes that are editable and not yet validated. Without it
        // the layout holds eight children, four separators alternating with four entries; with it,
        // ten.
        if (!intake.isValidated && isEditable) {
            addSeparator(viewInflater, layout)

            viewInflater.inflate(R.layout.item_intake_menu_button_diet, null, false)
                .also { view ->
                    view.findViewById<CardView>(R.id.btn_item_intake_menu_choose_other).setOnClickListener(
                        ChooseOtherClickListener(listener, this)
                    )
                    layout.addView(view)
                }
        }
    }
}
