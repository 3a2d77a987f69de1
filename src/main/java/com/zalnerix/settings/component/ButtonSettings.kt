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
        // With a null root, attachToRoot has no effect, so the view is added by hand below.
        val view = LayoutInflater.from(context).inflate(R.layout.item_button_settings, null, true)

        // Indexes follow the attribute order in R.styleable.button_settings: 1 is the label, 0 the
        // flag.
        attributes.getString(1)?.let {
            view.findViewById<TextView>(R.id.tv_button_settings).text = it
        }

        val isEnabled = attributes.getBoolean(0, false)

        // Enabled hides the icon.
        view.findViewById<ImageView>(R.id.iv_button_settings).visibility =
            if (isEnabled) View.GONE else View.VISIBLE

        addView(view)
        // Recycled only after the last read.
        attributes.recycle()
    }
}
