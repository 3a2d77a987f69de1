/*
 * Builds a labelled add control: the constructor inflates a layout and copies the aeb_text XML
 * attribute into its label, and setText overwrites that label later. The nested listener interface
 * gives callers a callback with no arguments.
 */
package com.zalnerix.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.proyecto.cmasclub.tgcustom.R

class AddElementButton(context: Context, attr: AttributeSet) : FrameLayout(context, attr) {

    init {
        val styledAttributes = context.obtainStyledAttributes(attr, R.styleable.AddElementButtonComponentAttr)
        // Passing this as parent with attachToRoot false gives the child layout params from this
        // FrameLayout, and addView then attaches it once.
        val view = LayoutInflater.from(context).inflate(R.layout.content_add_new_element, this, false)
        // The aeb_text attribute fills the label. An unset attribute gives null and leaves it
        // empty.
        view.findViewById<TextView>(R.id.tv_add_new_element).text = styledAttributes.getString(R.styleable.AddElementButtonComponentAttr_aeb_text)
        addView(view)
        styledAttributes.recycle()
    }

    fun setText(text: String?) {
        findViewById<TextView>(R.id.tv_add_new_element).text = text
    }

    interface OnAddClickListener {
        fun onAddClick()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
