/*
 * Makes a GridView report its whole content height under wrap_content, so every row is measured
 * instead of a bounded viewport.
 */
package com.zalnerix.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

class GridViewDynamic(context: Context, attrs: AttributeSet) : android.widget.GridView(context, attrs) {

    // Expands to the full content height when the height is wrap_content
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting right by two keeps the size within the bits MeasureSpec leaves free of its mode
        // flags.
        val expandSpec = View.MeasureSpec.makeMeasureSpec(
                Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST
        )
        super.onMeasure(widthMeasureSpec,
                if (layoutParams.height ==  LayoutParams.WRAP_CONTENT) expandSpec else heightMeasureSpec)
    }
}
