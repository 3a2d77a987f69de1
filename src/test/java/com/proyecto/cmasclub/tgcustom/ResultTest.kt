/*
 * Checks that Result.Failure keeps the given exception by identity and an optional server message,
 * null when omitted, and is not a Success.
 */
package com.proyecto.cmasclub.tgcustom

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import result.Result

class ResultTest {

    @Test
    fun failureStandsForAnyResultAndKeepsWhatTheServerSent() {
        val cause = IllegalStateException("HTTP 401")
        // Typed as Result<String>, the failure fits any payload type.
        val result: Result<String> = Result.Failure(cause, "token expired")

        assertFalse(result is Result.Success)
        assertSame(cause, (result as Result.Failure).exception)
        assertEquals("token expired", result.customMessage)
        assertNull(Result.Failure(cause).customMessage)
    }
}
