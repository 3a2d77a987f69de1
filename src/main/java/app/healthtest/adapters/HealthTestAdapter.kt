/*
 * Binds one RecyclerView from either an untyped list or a FitQuestData table, and the mode fixed
 * at construction decides which holder is created and how each position is bound. getItemCount and
 * onBindViewHolder cast the shared data field according to mode, so the element types must match
 * the chosen mode. Only in mode 0 does getItemViewType split positions, giving position 0 the
 * health header holder and later positions the question holder. Image rows load through Glide and
 * remember the loaded URL on their holder. Table rows rebuild their inner rows on each bind and
 * open or close on tap.
 */
package app.healthtest.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.healthtest.model.HealthTestData
import com.bumptech.glide.Glide
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.healthtest.ParQ11Question
import com.zalnerix.common.entities.api.shop.UrlImage
import com.zalnerix.common.entities.api.wallet.PlanSubscription
import com.zalnerix.common.entities.uimodel.healthtest.FitQuestData
import com.zalnerix.commonfunctions.ui.HeaderAssistant
import shop.ProductImageViewHolder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import vh.PlanSubscriptionViewHolder

/**
 * One adapter for four list modes, fixed at construction by the mode field rather than
 * RecyclerView's view type: 0 = health header plus question items, 1 = UrlImage list, 2 =
 * PlanSubscription list, 3 = FitQuestData table.
 */
class HealthTestAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Drives the count source, the holder type and the bind path in every method; the list
     * constructor takes it from the caller, the table constructor fixes it at 3.
     */
    val mode: Int
    /**
     * Holds either the ArrayList of the first constructor or the FitQuestData of the second; each
     * method casts it by mode, so a mismatch raises ClassCastException at count or bind time.
     */
    val data: Any

    /**
     * Modes other than 0, 1 and 2 fall to the else branches, which read data as FitQuestData, so a
     * list passed here fits only those three modes.
     */
    constructor(items: ArrayList<*>, mode: Int) {
        this.mode = mode
        this.data = items
    }

    constructor(tableTestInfoData: FitQuestData) {
        this.mode = 3
        this.data = tableTestInfoData
    }

    override fun getItemCount(): Int {
        return when (mode) {
            // The header entry sits inside the list at index 0, so no extra slot is added: a
            // header plus 3 questions gives a count of 4.
            0 -> {
                //Basic Health Data + items
                (data as ArrayList<*>).size
            }
            1 -> {
                //Product images list
                (data as ArrayList<*>).size
            }
            2 -> {
                //Valid plans
                (data as ArrayList<*>).size
            }
            else -> (data as FitQuestData).values.size
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                when (holder) {
                    is BasicHealthViewHolder -> {
                        // Only position 0 reaches this holder, through getItemViewType, so index 0
                        // of the list must be a HealthTestData.
                        val healthItem = (data as ArrayList<*>)[position] as HealthTestData
                        with(holder.itemView) {
                            findViewById<TextView>(R.id.tv_title_health_test).text = healthItem.title
                            findViewById<HeaderAssistant>(R.id.header_assistant).run {
                                setOnClickLeftListener { healthItem.listener.let { listener -> listener.onLeftClick() } }
                                setOnClickRightListener { healthItem.listener.let { listener -> listener.onRightClick() } }
                            }
                            if (healthItem.isUserWithoutData) {
                                findViewById<TextView>(R.id.tv_not_data_test).visibility = View.VISIBLE
                            }
                        }
                    }
                    else -> {
                        // Every later position must hold a ParQ11Question, or the cast fails.
                        val parQItem = (data as ArrayList<*>)[position] as ParQ11Question
                        (holder as ParQQuestionViewHolder).run {
                            // The raw adapter position serves as the question number: with the
                            // header at 0, the first question sits at position 1 and shows 1.
                            itemView.findViewById<TextView>(R.id.tv_parq_question_number).text =
                                itemView.context.getString(R.string.txt_parq_question_number_label, position)
                            itemView.findViewById<TextView>(R.id.tv_parq_question).run {
                                text = parQItem.question
                            }
                            itemView.findViewById<TextView>(R.id.tv_parq_answer).run {
                                // The boolean answer picks the yes or no string, which is then
                                // formatted into the answer label.
                                text = itemView.context.getString(R.string.txt_parq_answer_label, itemView.context.getString(if(parQItem.answer) {
                                    R.string.btn_txt_yes
                                } else {
                                    R.string.btn_txt_no
                                }))
                            }
                        }
                    }
                }
            }
            1 -> {
                val image = (data as ArrayList<*>)[position] as UrlImage
                val productImageViewHolder = holder as ProductImageViewHolder
                // Loads whenever the holder shows another image than this one, so a recycled
                // holder does not keep the previous image.
                if (productImageViewHolder.imageUrl != image.url) {
                    productImageViewHolder.image.also {
                        // DiskCacheStrategy.ALL keeps both the fetched source and the decoded
                        // result on disk, so a later load of the same URL can skip the download.
                        Glide.with(it)
                            .load(image.url)
                            .thumbnail(Glide.with(it).load(null as String?))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(it)
                        // Recorded once the load is started, so a rebind with the same URL leaves
                        // that load in place.
                        productImageViewHolder.imageUrl = image.url
                    }
                }
            }
            2 -> {
                val planSub = (data as ArrayList<*>)[position] as PlanSubscription
                val planViewHolder = holder as PlanSubscriptionViewHolder
                planViewHolder.itemView.findViewById<TextView>(R.id.tv_plan_active_title).text = planSub.title
                // A null subtitle empties the subtitle view, so a recycled row drops the previous plan's.
                planViewHolder.itemView.findViewById<TextView>(R.id.tv_plan_active_subtitle).text = planSub.subtitle

            }
            else -> {
                // The position picks only the date; tableData is taken from the shared
                // FitQuestData, so every row lists the same pairs under its own date.
                val fitQuestValue = (data as FitQuestData).values[position]
                val pairTableData = (data as FitQuestData).tableData
                with(holder as TableInfoViewHolder) {
                    itemView.findViewById<TextView>(R.id.tv_date_table_test_info).text = fitQuestValue.date

                    val inflater = LayoutInflater.from(itemView.context)
                    val arrow = itemView.findViewById<ImageView>(R.id.iv_arrow_table_test_info)
                    val tableContent = itemView.findViewById<LinearLayout>(R.id.layout_content_table)
                    // A rebound or recycled row drops the rows of its previous bind first.
                    tableContent.removeAllViews()
                    // Each pair becomes one two-column row: with three pairs, rows 0 to 2 are
                    // added and only row 0 loses its separator.
                    for (index in 0 until pairTableData.values.size) {
                        val row = inflater.inflate(R.layout.item_row_double, null)
                        row.findViewById<TextView>(R.id.column_1).text = pairTableData.values[index].first
                        row.findViewById<TextView>(R.id.column_2).text = pairTableData.values[index].second
                        if (index == 0) {
                            // Hide the separator on the first row
                            row.findViewById<LinearLayout>(R.id.line_separator).visibility = View.GONE
                        }
                        tableContent.addView(row)
                    }
                    // Expand or collapse the table when the item is tapped
                    itemView.setOnClickListener {
                        // Visibility is the only state kept: visible goes with the arrow turned
                        // 180 degrees, gone with it at 0.
                        if (tableContent.visibility == View.VISIBLE) {
                            tableContent.visibility = View.GONE
                            arrow.rotation = 0f
                        } else {
                            tableContent.visibility = View.VISIBLE
                            arrow.rotation = 180f
                        }
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (this.mode) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                // Only mode 0 uses two view types; viewType 0 comes from position 0 and gets the
                // header layout.
                when (viewType) {
                    0 -> {
                        BasicHealthViewHolder(
                            inflater.inflate(R.layout.content_basic_health_test, parent, false)
                        )
                    }
                    else -> {
                        ParQQuestionViewHolder(
                            inflater.inflate(R.layout.item_parq_question, parent, false)
                        )
                    }
                }
            }
            1 -> {
                ProductImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_image_product, parent, false)
                )
            }
            2 -> {
                PlanSubscriptionViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_plan_subscription, parent, false)
                )
            }
            else -> {
                // Mode 3, and any other value, builds the table holder.
                TableInfoViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_simple_table_test_info, parent, false)
                )
            }
        }
    }

    /**
     * Modes other than 0 have a single layout each, so they return 0 and onCreateViewHolder
     * chooses the holder by mode alone.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mode) {
            0 -> {
                if (position == 0) {
                    0
                } else {
                    1
                }
            }
            else -> {
               0
            }
        }
    }

}
