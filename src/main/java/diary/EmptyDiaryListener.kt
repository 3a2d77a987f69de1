/*
 * A DiaryListener whose onEmpty is a no-op, so an empty diary triggers no action.
 */
package diary

import callbacks.DiaryListener

internal class EmptyDiaryListener : DiaryListener {
    override fun onEmpty() {
    }
}
