package typeregister

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * What the calendar's log screens take: type 13 logs sports, any other center classes; timeInMillis
 * is the day to log them on (0 for now).
 */
data class TypeRegisterArgs(@JvmField val type: Int = 0, @JvmField val data: Long = 0L) : NavArgs {

    fun toBundle() = Bundle().apply {
        putInt("type", type)
        putLong("data", data)
    }

    companion object {
        const val TYPE_SPORT = 13

        @JvmStatic
        fun fromBundle(bundle: Bundle) = TypeRegisterArgs(bundle.getInt("type"), bundle.getLong("data"))
    }
}
