// Stand-in for Google Fit's DataSet (play-services-fitness, not served).
package com.google.android.gms.fitness.data

class DataSet(val dataType: DataType, val dataPoints: List<DataPoint>)
