package app.settings.language

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of the language list (item_change_language). */
class LanguageHolder(view: View) : RecyclerView.ViewHolder(view)
