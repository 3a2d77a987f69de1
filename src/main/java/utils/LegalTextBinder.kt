package utils

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.TextView

/** Legal texts with their link. */
object LegalTextBinder {

    /**
     * Shows [textRes] with the text of the string "txt_[linkName]" in it, linked to [url] (plain
     * when there is no url).
     */
    fun bind(view: TextView, textRes: Int, linkName: String, url: String?) {
        val context = view.context
        val link = context.getString(context.resources.getIdentifier("txt_$linkName", "string", context.packageName))
        val text = SpannableString(context.getString(textRes, link))
        val start = text.indexOf(link)
        if (!url.isNullOrEmpty() && start >= 0) {
            text.setSpan(URLSpan(url), start, start + link.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            view.movementMethod = LinkMovementMethod.getInstance()
        }
        view.text = text
    }
}
