package templates

import com.zalnerix.common.entities.api.selftraining.Template

/** What the self-training screen does for its lists: back, a template tapped, an objective picked. */
interface SelfTrainingTemplateDelegate {
    fun onBack()
    fun onTemplateClick(template: Template)
    fun onSelected(position: Int, text: String?)
}
