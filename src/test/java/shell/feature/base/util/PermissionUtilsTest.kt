/*
 * Checks the phone helpers and the login gate, each reachable both as top-level functions and
 * through PermissionUtils. requireLogin runs its block and returns true only when the login flag
 * is set. Otherwise it starts LoginActivity and returns false.
 */
package shell.feature.base.util

import androidx.fragment.app.FragmentActivity
import app.auth.LoginActivity
import app.data.core.core.core.PrefsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

import testsupport.AppTest

/** The phone rules and the login gate the login, feedback, account and menu screens rest on. */
class PermissionUtilsTest : AppTest() {

    @Test
    fun onlyElevenDigitMobilesStartingWith13To19AreValid() {
        assertTrue(isValidMobile("13800138000"))
        assertTrue(isValidMobile("19912345678"))
        // Rejects null, empty input, a second digit of 2, 10 and 12 digits, a letter, a leading
        // space and a first digit other than 1.
        for (bad in listOf(null, "", "12800138000", "1380013800", "138001380001", "1380013800a", " 13800138000", "23800138000"))
            assertFalse(bad.toString(), isValidMobile(bad))
    }

    @Test
    fun maskKeepsThreeAndTheTailAndShortNumbersGiveEmpty() {
        // Keeps the first three and last four digits: "138" + "****" + "5678".
        assertEquals("138****5678", maskPhoneNumber("13812345678"))
        assertEquals("138****5678", PermissionUtils.maskPhoneNumber("13812345678"))
        // Six digits are too short to mask and give "", as null does.
        assertEquals("", maskPhoneNumber("123456"))
        assertEquals("", PermissionUtils.maskPhoneNumber(null))
    }

    @Test
    fun gateRunsOnlyWhenTheOneStoreHoldsTheLoginFlag() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var runs = 0
        assertFalse(activity.requireLogin { runs++ })
        assertEquals(0, runs)
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Written under one of the store's names, read by the gate under another.
        PrefsStore.put("is_login", true)
        assertTrue(PermissionUtils.isLoggedIn())
        assertTrue(activity.requireLogin { runs++ })
        assertEquals(1, runs)
        assertNull(shadowOf(activity).nextStartedActivity)

        // Setting false in the "user" preferences turns the flag off, so that is where isLoggedIn
        // reads it.
        PrefsStore.prefs("user").putBoolean("is_login", false)
        assertFalse(isLoggedIn)
    }
}
