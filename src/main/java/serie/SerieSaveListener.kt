package serie

import com.zalnerix.common.entities.api.training.series.EditSerie

/** What a serie row tells its screen: the serie was changed, or a row that cannot be edited was tapped; or back. */
interface SerieSaveListener {
    fun onSerieSaved(editSerie: EditSerie)
    fun onNotEditablePressed()
    fun onBackClicked()
}
