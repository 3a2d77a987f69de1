package navargs

import com.proyecto.cmasclub.tgcustom.R

/** The muscle-group highlight drawn over the body figure, by idGroupMuscle. */
object MuscleGroupIcons {
    val themeGroupMuscleDrawables: Map<Int, Int> = (1..6).associateWith { R.drawable.img_group_muscle }
}
