/*
 * Builds a settings row from XML. It reads the button_settings attributes and inflates the row
 * layout. It then sets the label when a text attribute is given, shows or hides the icon, and adds
 * the row as a child of this frame.
 */
package com.zalnerix.settings.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.proyecto.cmasclub.tgcustom.R

class ButtonSettings (context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {

    init {
        val attributes = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.button_settings
        )
        // Inflated with no parent, so the attachToRoot flag has no effect; the row is attached by
        // addView below.
        val view = LayoutInflater.from(context).inflate(R.layout.item_button_settings, null, true)

        attributes.getString(R.styleable.button_settings_bs_text)?.let {
            view.findViewById<TextView>(R.id.tv_button_settings).text = it
        }

        // Defaults to false, so the icon stays visible unless the attribute is set.
        val hideIcon = attributes.getBoolean(R.styleable.button_settings_bs_hide_icon, false)

        view.findViewById<ImageView>(R.id.iv_button_settings).visibility =
            if (hideIcon) View.GONE else View.VISIBLE

        addView(view)
        // The typed attributes are recycled only after the last read from them.
        attributes.recycle()
    }
}
