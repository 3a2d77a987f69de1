package mapping

import com.proyecto.cmasclub.tgcustom.R

/** The body parts by the number the server gives them (0 to 4), each as the string id of its tab. */
object BodyPartMapping {
    val bodyPartIds: IntArray = intArrayOf(
        R.string.txt_body_part_chest,
        R.string.txt_body_part_waist,
        R.string.txt_body_part_hip,
        R.string.txt_body_part_arm,
        R.string.txt_body_part_thigh
    )
}
