package listener

import com.zalnerix.common.entities.api.training.series.EditSerie

/** A calendar entry's screen as its serie rows see it: a value changed, a locked row tapped, back. */
interface SerieSaveListener : serie.SerieSaveListener {
    fun onSerieSave(serie: EditSerie)
    fun onEditClick()
    fun onBackPressed()

    override fun onSerieSaved(editSerie: EditSerie) = onSerieSave(editSerie)
    override fun onNotEditablePressed() = onEditClick()
    override fun onBackClicked() = onBackPressed()
}
