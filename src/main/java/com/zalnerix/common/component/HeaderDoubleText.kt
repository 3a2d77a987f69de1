/*
 * Shows a header with a title, a subtitle and a gray-tinted icon. Everything is set once in the
 * constructor from hdt_* XML attributes, and the class has no setters, so later changes must go
 * through the child views.
 */
package com.zalnerix.common.component

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.proyecto.cmasclub.tgcustom.R

class HeaderDoubleText(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    init {
        val styledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.HeaderDoubleText)
        val view = LayoutInflater.from(context).inflate(R.layout.item_header_double_text,null,false)

        // hdt_title feeds the title and hdt_subtitle the subtitle. Each is null when unset.
        view.findViewById<TextView>(R.id.header_title_double_text).text = styledAttributes.getString(R.styleable.HeaderDoubleText_hdt_title)
        view.findViewById<TextView>(R.id.header_subtitle_double_text).text = styledAttributes.getString(R.styleable.HeaderDoubleText_hdt_subtitle)
        view.findViewById<ImageView>(R.id.imageView).run {
            styledAttributes.getInteger(R.styleable.HeaderDoubleText_hdt_type, 0)
            // A single-color ColorStateList keeps the icon gray in every view state.
            imageTintList = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.gray ))


        }

        addView(view)
        // recycle comes after the last read, because a TypedArray can't be read once it is
        // recycled.
        styledAttributes.recycle()
    }
}
