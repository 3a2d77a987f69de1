// Stand-in for Google Fit's DataReadResult (play-services-fitness, not served).
package com.google.android.gms.fitness.result

import com.google.android.gms.fitness.data.Bucket

class DataReadResult(val buckets: List<Bucket>)
