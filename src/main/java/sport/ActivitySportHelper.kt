package sport

import com.proyecto.cmasclub.tgcustom.R

/** The sub filters of the activity list: everything, the center's classes, or sports. */
object ActivitySportHelper {
    private const val ALL = "all"
    private const val CLASSES = "classes"
    private const val SPORTS = "sports"

    fun sportCodes(): List<String> = listOf(ALL, CLASSES, SPORTS)

    fun subFilterId(code: String): Int = when (code) {
        CLASSES -> 0
        SPORTS -> 13
        else -> -1
    }

    fun labelRes(code: String): Int = when (code) {
        CLASSES -> R.string.txt_sport_center_classes
        SPORTS -> R.string.txt_filter_sport
        else -> R.string.txt_all_activities
    }
}
