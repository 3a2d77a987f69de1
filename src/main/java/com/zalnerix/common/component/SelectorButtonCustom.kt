/*
 * Builds a selector card whose label depends on the sbc_type_activity attribute, with a loading
 * indicator, a click hook and a corporate color style. Each method looks up child views by id on
 * every call, so they work only after the constructor has added the inflated layout.
 */
package com.zalnerix.common.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import extensions.bindLabel
import com.google.android.material.card.MaterialCardView
import com.proyecto.cmasclub.tgcustom.R

class SelectorButtonCustom(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    init {

        val styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.selector_custom_filter_attrs)
        val view = LayoutInflater.from(context).inflate(R.layout.component_selector_button_custom, null, false)
        val tvNameView = view.findViewById<TextView>(R.id.tv_name_selector_custom)
        // An unset attribute defaults to 5, so such a selector shows the strength label.
        val idTypeActivity = styledAttributes.getInteger(R.styleable.selector_custom_filter_attrs_sbc_type_activity, 5)

        // Only 0, 5, 6 and 7 match, and any other value leaves the label as the layout defines it.
        // For example, 6 binds txt_cardio_label.
        when (idTypeActivity) {
            5 -> view.bindLabel(R.string.txt_strength_label, tvNameView)
            7 -> view.bindLabel(R.string.txt_mobility_label, tvNameView)
            6 -> view.bindLabel(R.string.txt_cardio_label, tvNameView)
            0 -> view.bindLabel(R.string.txt_activity_label, tvNameView)
        }


        addView(view)
        styledAttributes.recycle()
    }

    fun showLoading() {
        findViewById<View>(R.id.progressBar_loading).visibility = View.VISIBLE
    }

    fun hideLoading() {
        // GONE rather than INVISIBLE, so the indicator also gives up its space in the layout.
        findViewById<View>(R.id.progressBar_loading).visibility = View.GONE
    }


    /**
     * The listener goes on the inner btn_selector_custom card, not on this FrameLayout.
     */
    fun setClickListener(listener: OnClickListener) {
        findViewById<View>(R.id.btn_selector_custom).setOnClickListener(listener)
    }

    /**
     * Changes the card stroke, background and label text to corporate_color and then enables the
     * card.
     */
    fun applyCorporateStyle() {
        val cardView = findViewById<MaterialCardView>(R.id.btn_selector_custom)
        cardView.setStrokeColor(ContextCompat.getColor(context, R.color.corporate_color))
        findViewById<View>(R.id.bg_btn_selector_custom).background = context.getDrawable(R.drawable.corner_all_rounded_corporate_color)
        findViewById<TextView>(R.id.tv_name_selector_custom)
            .setTextColor(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.corporate_color)))
        cardView.isEnabled = true
    }
}
