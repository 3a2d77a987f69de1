// Stand-in for Google Fit's Bucket (play-services-fitness, not served): the data sets of one time span.
package com.google.android.gms.fitness.data

class Bucket(val dataSets: List<DataSet>)
