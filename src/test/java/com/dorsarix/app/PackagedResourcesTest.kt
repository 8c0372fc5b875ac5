/*
 * Checks that packaged resources resolve under their R ids to the expected entry names, that
 * app_version_code equals BuildConfig.VERSION_CODE, and that an attribute from the viewpager
 * library resolves.
 */
package com.dorsarix.app

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PackagedResourcesTest {
    @Test
    fun resourcesResolveByTheFirstCommitsIds() {
        val res = RuntimeEnvironment.getApplication().resources
        assertEquals("AppTheme", res.getResourceEntryName(R.style.AppTheme))
        assertEquals("rotate_refresh", res.getResourceEntryName(R.anim.rotate_refresh))
        assertEquals("screen_home", res.getResourceEntryName(R.layout.screen_home))
        // If this fails, the integer resource and the build's version code disagree.
        assertEquals(BuildConfig.VERSION_CODE, res.getInteger(R.integer.app_version_code))
        assertEquals("alpha", res.getResourceEntryName(androidx.viewpager.R.attr.alpha))
    }
}
