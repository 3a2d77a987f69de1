/*
 * Holds one process-wide ExoPlayer Cache, which is null until something assigns it.
 */
package app.training.edit

import com.google.android.exoplayer2.upstream.cache.Cache

object VideoCacheHolder {

	var cache: Cache? = null
}
