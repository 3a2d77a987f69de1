/*
 * Wraps a Material text field and a legend in one view. The constructor fills the hint and legend
 * from sc_* attributes, and the accessors let code replace them and read or write the entered text
 * afterwards.
 */
package com.zalnerix.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.proyecto.cmasclub.tgcustom.R

class SearchComponent(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {
    init {
        val styledAttributes = context.obtainStyledAttributes(attr, R.styleable.SearchComponentAttr)
        val view = LayoutInflater.from(context).inflate(R.layout.item_search_generic, this, false)
        // sc_search_hint sets the hint and sc_legend the legend. Either is null when its attribute
        // is unset.
        view.findViewById<TextInputLayout>(R.id.et_search_generic_layout).hint = styledAttributes.getString(R.styleable.SearchComponentAttr_sc_search_hint)
        view.findViewById<TextView>(R.id.tv_search_generic_legend).text = styledAttributes.getString(R.styleable.SearchComponentAttr_sc_legend)
        addView(view)
        styledAttributes.recycle()
    }

    /**
     * Replaces the hint that the constructor read from sc_search_hint. Unlike setText, it takes
     * only non-null text.
     */
    fun setHint( text : String ){
        findViewById<TextInputLayout>(R.id.et_search_generic_layout).hint = text
    }

    fun setLegend( text : String ){
        findViewById<TextView>(R.id.tv_search_generic_legend).text = text
    }

    /**
     * Null clears the field, because an EditText shows null as empty text.
     */
    fun setText(text: String?) {
        findViewById<TextInputEditText>(R.id.et_search_generic).setText(text)
    }

    /**
     * Reads the Editable when called, so it returns what the user has typed so far as a plain
     * String.
     */
    fun getText() = findViewById<TextInputEditText>(R.id.et_search_generic).text.toString()

}
