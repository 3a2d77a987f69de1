/*
 * Holds one EditSerie together with the metric being edited and the regional and time-zone
 * settings, and converts that state to display text and back. addRow builds a parameter row and
 * hands this editor to EditButtonClickListener. Its pickers and save path write into serie and
 * then call notifySaved, which passes the series to the optional saveListener. Non-metric configs,
 * as reported by isMetric, convert weight and distance on both display and input.
 */
package app.training.edit

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import app.format.roundedValueForString
import app.format.toLocalized
import app.format.toStringTg
import app.listeners.DispatchingClickListener
import app.regional.isMetric
import app.time.toStringTime
import serie.SerieSaveListener
import com.proyecto.cmasclub.tgcustom.R
import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings
import com.zalnerix.common.entities.api.TimeZoneData
import com.zalnerix.common.entities.api.training.series.EditSerie
import com.zalnerix.common.utils.DateUtils
import com.zalnerix.training.components.ExerciseMetric
import java.text.ParseException

class SerieParamsEditor(
	val serie: EditSerie,
	val editable: Boolean,
	val regionalConfig: RegionalConfigurationDataSettings,
	val timeZoneData: TimeZoneData,
	val type: ExerciseMetric,
	val saveListener: SerieSaveListener? = null,
	val fragmentManager: FragmentManager? = null,
	val hideEditButton: Boolean = false
) {
	/**
	 * For non-metric configs the value is divided by 0.621371 and multiplied by 1000, so 1.0 gives
	 * about 1609.3. Metric input is returned unchanged.
	 */
	fun convertDistance(distanceMeters: Double): Double =
		if (!isMetric(regionalConfig, "regionalConfig", "cm")) distanceMeters / 0.621371 * 1000 else distanceMeters

	/**
	 * Formats the type passed in rather than the field. DATE and HOUR return an empty string when
	 * the stored date fails to parse, and empty repetitions show as "0".
	 */
	fun formatValue(type: ExerciseMetric, context: Context): String =
		when (type) {
			ExerciseMetric.WEIGHT -> weightText()
			ExerciseMetric.DURATION -> serie.duration.toStringTime()
			ExerciseMetric.REST_TIME -> serie.rest.toStringTime()
			ExerciseMetric.DISTANCE -> distanceText()
			ExerciseMetric.LOAD -> context.getString(
				R.string.txt_percentage_label_android,
				serie.load.roundedValueForString(2).toStringTg()
			)
			ExerciseMetric.REPETITIONS -> serie.numberRepetition.ifEmpty { "0" }
			ExerciseMetric.EXECUTION_TIME -> serie.duration.toStringTime()
			ExerciseMetric.DATE -> try {
				DateUtils.formatDate(
					serie.datePerformed,
					regionalConfig.date,
					timeZoneData.timeZoneByIana
				)
			} catch (e: ParseException) {
				""
			}
			ExerciseMetric.HOUR -> try {
				DateUtils.formatDate(
					serie.datePerformed,
					"HH:mm",
					timeZoneData.timeZoneByIana
				)
			} catch (e: ParseException) {
				""
			}
		}

	/**
	 * Non-metric distances are localized and rounded to two places, while metric shows the stored
	 * integer as is. Both use metersText as the unit label.
	 */
	fun distanceText() = if (!isMetric(regionalConfig, "regionalConfig", "cm")) {
		String.format(
			"%s ${regionalConfig.metersText}",
			serie.distance.toDouble().toLocalized().roundedValueForString(2)
		)
	} else {
		String.format(
			"%s ${regionalConfig.metersText}",
			serie.distance
		)
	}

	/**
	 * Stored weight is multiplied by 2.20462 for non-metric display, so 100.0 shows as 220.46. The
	 * label is kilogramsText in both cases.
	 */
	fun weightText() = String.format(
		"%s %s",
		if (!isMetric(regionalConfig, "regionalConfig", "cm")) {
			(serie.weight * 2.20462).roundedValueForString(2)
		} else {
			serie.weight.roundedValueForString(2)
		}.toStringTg(),
		regionalConfig.kilogramsText
	)

	/**
	 * Does nothing when no saveListener was given.
	 */
	fun notifySaved() {
		saveListener?.onSerieSaved(serie)
	}

	/**
	 * Commas become dots and every character other than digits and dots is dropped. So "1,5 kg"
	 * gives 1.5 and "-3" gives 3.0, while empty or multi-dot results such as "1.2.3" fail to parse
	 * and give 0.0.
	 */
	fun parseNumber(text: String): Double {
		val numberBuilder: StringBuilder = StringBuilder()
		for (char in text.replace(",", ".").toCharArray()) {
			if (char.isDigit() || char == '.') {
				numberBuilder.append(char)
			}
		}
		return try {
			numberBuilder.toString().toDouble()
		} catch (e: NumberFormatException) {
			0.0
		}
	}

	/**
	 * Inflates one row, fills its title, value and icon from type, wires the edit button and
	 * appends the row to ly_contents. layoutToAdd is also the parent whose window token is used to
	 * hide the keyboard.
	 */
	fun addRow(ctx: Context, layoutToAdd: View) {
		val linearLayout = layoutToAdd.findViewById<LinearLayout>(R.id.ly_contents)
		val inflater = LayoutInflater.from(layoutToAdd.context)
		val viewRow = inflater.inflate(R.layout.item_edit_parameters, null, false)

		viewRow.findViewById<TextView>(R.id.textView_title_edit_parameter).text = ctx.getString(type.labelRes)
		val editText = viewRow.findViewById<EditText>(R.id.et_edit_parameter)
		val separator = viewRow.findViewById<View>(R.id.edit_parameter_bottom_separator)
		val errorText = viewRow.findViewById<TextView>(R.id.tv_edit_serie_error)
		editText.setText(formatValue(type, ctx))
		viewRow.findViewById<ImageView>(R.id.imageView_edit_parameter).setImageResource(type.iconRes)

		val contentView = viewRow.findViewById<ConstraintLayout>(R.id.container_edit_parameter)
		val editButton = viewRow.findViewById<ImageView>(R.id.btn_edit_parameter)
		// Only editable rows get EditButtonClickListener. Other rows get a gray tint and a
		// DispatchingClickListener.
		if (editable) {
			editButton.imageTintList =
				ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.corporate_color))
			editButton.setOnClickListener(
				EditButtonClickListener(
					editText,
					this,
					separator,
					ctx,
					errorText,
					editButton,
					contentView,
					viewRow,
					layoutToAdd
				)
			)
		} else {
			editButton.imageTintList =
				ColorStateList.valueOf(ContextCompat.getColor(ctx, R.color.gray_edit_parameters_active))
			editButton.setOnClickListener(
				DispatchingClickListener(this)
			)
		}
		// INVISIBLE keeps the button's space in the row layout.
		editButton.visibility = if (hideEditButton) View.INVISIBLE else View.VISIBLE
		linearLayout.addView(viewRow)
	}
}
