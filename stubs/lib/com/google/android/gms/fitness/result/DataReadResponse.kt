// Stand-in for Google Fit's DataReadResponse (play-services-fitness, not served).
package com.google.android.gms.fitness.result

class DataReadResponse(val result: DataReadResult)
