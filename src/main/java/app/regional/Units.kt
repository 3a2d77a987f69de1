package app.regional

import com.zalnerix.common.entities.api.RegionalConfigurationDataSettings

/**
 * Whether the center measures in metric units. name is the setting's name and metricUnit its
 * metric unit, for the reader; the center's imperial flag decides.
 */
fun isMetric(config: RegionalConfigurationDataSettings, name: String, metricUnit: String): Boolean =
    !config.isImperialMetric()
