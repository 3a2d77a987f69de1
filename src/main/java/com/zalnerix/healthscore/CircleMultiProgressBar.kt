/*
 * Draws a ring split into colored arcs, one per score item, over a gray base ring. The constructor
 * inflates the base bar, tints it and adds it first so it sits underneath. setHealthScoreData then
 * adds each item's score and max score to the running totals, stacks one tinted bar per item, each
 * rotated to start where the previous one ended, and finally sets the base bar's progress.
 */
package com.zalnerix.healthscore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreItems
import com.zalnerix.common.entities.uimodel.healthscore.HealthScoreType
import kotlin.math.ceil

class CircleMultiProgressBar(context: Context, attributeSet: AttributeSet) :
    FrameLayout(context, attributeSet) {
    /**
     * Keeps each item's type with the arc drawn for it, in the order the items were added.
     */
    private val progressBarItems = arrayListOf<Pair<HealthScoreType, ProgressBar>>()

    private lateinit var baseProgressBar: ProgressBar

    /**
     * Arcs are laid out from 180 degrees, and currentAngle moves forward by each arc's sweep.
     */
    private val startAngle: Float = 180f
    private var currentAngle = startAngle
    var sumMaxScore = 0
        private set
    var sumScore = 0
        private set

    init {
        removeAllViews()
        progressBarItems.clear()

        baseProgressBar =
            LayoutInflater.from(context).inflate(R.layout.circle_progressbar, null, false)
                    as ProgressBar
        baseProgressBar.progressDrawable.setTint(
            ContextCompat.getColor(context, R.color.gray_progress_disable)
        )
        addView(baseProgressBar)
    }

    private fun addToSumMaxScore(list: ArrayList<HealthScoreItems>) =
        list.forEach { sumMaxScore += it.maxScore }

    private fun addToSumScore(list: ArrayList<HealthScoreItems>) =
        list.forEach { sumScore += it.score }

    fun setHealthScoreData(data: ArrayList<HealthScoreItems>) {
        var completedProgress = 0f
        val max = 100
        addToSumScore(data)
        addToSumMaxScore(data)
        val arcLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Each item is drawn as an arc sized by its share of the total max score,
        // starting where the previous arc ended
        data.forEach { item ->
            val progress =
                LayoutInflater.from(context).inflate(R.layout.circle_progressbar, null) as ProgressBar
            progress.progressDrawable.setTint(
                ContextCompat.getColor(context, item.type.resourceColor)
            )
            progress.max = max
            // An item's arc is its score as a share of the total max score on a 0 to 100 scale,
            // rounded up: score 50 with sumMaxScore 400 gives 12.5, so 13, a sweep of 13 * 360 /
            // 100 = 46.8 degrees, and the next arc starts at 226.8.
            val progressStep = (item.score * max.toFloat() / sumMaxScore).toDouble()
            completedProgress += ceil(progressStep).toFloat()
            progress.progress = ceil(progressStep).toFloat().toInt()
            val rotationItem = (ceil(progressStep).toFloat() * 360) / max
            progress.rotation = currentAngle
            currentAngle += rotationItem
            this.addView(progress, arcLayoutParams)
            progressBarItems.add(Pair(item.type, progress))
        }
        baseProgressBar.rotation = startAngle
        // The base bar spans the sum of the rounded arcs, or the whole ring when the summed score
        // equals the summed max score.
        baseProgressBar.progress = if (sumScore != sumMaxScore) completedProgress.toInt() else max
    }
}
