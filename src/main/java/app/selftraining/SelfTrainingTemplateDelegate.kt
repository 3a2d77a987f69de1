package app.selftraining

/** A tap on a template row of MixedListAdapter's self-training list. */
interface SelfTrainingTemplateDelegate {
    fun onClickTemplate(idObjectiveTemplate: Int)
}
