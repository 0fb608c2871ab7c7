/*
 * Checks under Robolectric that the manifest makes TPApplication the application class, so other
 * tests get its onCreate setup.
 */
package com.daltedex.smartdialer

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun manifestStartsTPApplication() {
        assertTrue(RuntimeEnvironment.getApplication() is TPApplication)
    }
}
