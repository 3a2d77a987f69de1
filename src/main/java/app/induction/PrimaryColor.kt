package app.induction

import android.content.Context
import androidx.core.content.ContextCompat
import com.proyecto.cmasclub.tgcustom.R

/** The center's colour for the induction screens, with the two ends of its gradient. */
class PrimaryColor(val color: Int, private val firstColor: Int, private val secondColor: Int) : java.io.Serializable {
    fun getFirstColor(): Int = firstColor

    fun getSecondColor(): Int = secondColor

    companion object {
        fun of(context: Context): PrimaryColor {
            val color = ContextCompat.getColor(context, R.color.corporate_color)
            return PrimaryColor(color, color, ContextCompat.getColor(context, R.color.white))
        }
    }
}
