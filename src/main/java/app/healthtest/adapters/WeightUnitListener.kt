package app.healthtest.adapters

/** Hears the weight unit picked in a list, by its id. */
interface WeightUnitListener {
    fun onWeightUnitSelected(id: Int)
}
