/*
 * Callback contract with one method that receives a selected string.
 */
package app.healthtest.adapters

interface StringListener {
    fun onStringSelected(value: String)
}
