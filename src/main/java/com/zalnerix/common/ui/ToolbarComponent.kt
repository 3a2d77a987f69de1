package com.zalnerix.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.proyecto.cmasclub.tgcustom.R

/**
 * Screen toolbar: back icon (iv_back), close icon (iv_close), optional left and right icons
 * (iv_left_toolbar, iv_right_toolbar) and a title. The layout attributes tb_title, tb_show_back
 * (default true), tb_show_close and tb_show_left (default false) set the starting state.
 */
class ToolbarComponent(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_toolbar, this, true)
        val a = context.obtainStyledAttributes(attrs, R.styleable.ToolbarComponentAttr)
        setTitle(a.getString(R.styleable.ToolbarComponentAttr_tb_title))
        findViewById<View>(R.id.iv_back).visibility =
            if (a.getBoolean(R.styleable.ToolbarComponentAttr_tb_show_back, true)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.iv_close).visibility =
            if (a.getBoolean(R.styleable.ToolbarComponentAttr_tb_show_close, false)) View.VISIBLE else View.GONE
        findViewById<View>(R.id.iv_left_toolbar).visibility =
            if (a.getBoolean(R.styleable.ToolbarComponentAttr_tb_show_left, false)) View.VISIBLE else View.GONE
        a.recycle()
    }

    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.tv_title_toolbar).text = title
    }

    /**
     * Shows or hides the left and right icons; takes View.VISIBLE, INVISIBLE or GONE.
     */
    fun setVisibilityIcons(visibilityLeft: Int, visibilityRight: Int) {
        findViewById<View>(R.id.iv_left_toolbar).visibility = visibilityLeft
        findViewById<View>(R.id.iv_right_toolbar).visibility = visibilityRight
    }
}
