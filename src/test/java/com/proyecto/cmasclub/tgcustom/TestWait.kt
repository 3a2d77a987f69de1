package com.proyecto.cmasclub.tgcustom

import org.robolectric.shadows.ShadowLooper

/** Runs the main looper until [value] gives non-null (calls to the stub server answer on other threads). */
fun <T> waitFor(value: () -> T?): T {
    repeat(200) {
        ShadowLooper.idleMainLooper()
        value()?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}
