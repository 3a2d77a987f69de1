/*
 * Inflates the conversation toolbar layout into this FrameLayout and gives taps on the whole view
 * to a ClickHandler. setTitle writes the name into the inflated text view, which exists once init
 * has run.
 */
package com.zalnerix.chat.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.click.ClickHandler
import com.proyecto.cmasclub.tgcustom.R

/** The conversation's toolbar: the professional's name; a tap runs the screen's toolbar action. */
class ToolbarConversationComponent(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    /**
     * A plain field for Java callers; null until the owner sets it.
     */
    @JvmField
    var toolbarConversationListener: ToolbarConversationListener? = null

    interface ToolbarConversationListener {
        fun onToolbarClick()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.component_toolbar_conversation, this, true)
        // Set on this view, so the whole toolbar area is the tap target.
        setOnClickListener(ClickHandler(this))
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.tv_toolbar_conversation_name).text = title
    }
}
