package placeview

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.proyecto.cmasclub.tgcustom.R

/** One seat of a class's seat map: its number, coloured by state (0 free, 1 taken, 2 the member's). */
class PlaceItemView(context: Context) : FrameLayout(context) {
    val container: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        minHeight = resources.getDimensionPixelSize(R.dimen.size_place_item)
        setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    init {
        addView(container, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setPlacePosition(position: Int) {
        container.text = position.toString()
    }

    fun setReservationState(state: Int) {
        val color = when (state) {
            0 -> R.color.place_free
            2 -> R.color.status_green
            else -> R.color.lightGrayButton
        }
        container.setBackgroundColor(ContextCompat.getColor(context, color))
        // Only free seats can be picked.
        container.isEnabled = state == 0
    }
}
