/*
 * Shows PrivacyCompliancePop on a bare Robolectric activity and drives it only by clicks and back
 * presses. The sheet ignores the back press and stays up; agreeing runs the callback once and
 * closes the sheet. Tapping the policy link starts WebActivity with the policy page passed as the
 * "url" extra.
 */
package com.ixvatia.fenrarex.business.dialog

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.didi.drouter.api.DRouter
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyCompliancePopTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun agreeClosesTheSheetAndContinues() {
        var agreed = 0
        val pop = PrivacyCompliancePop.show(activity, { agreed++ })
        assertTrue(pop.isShow())

        // Back press must not dismiss the sheet, so the user can only leave it by agreeing.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(pop.isShow())

        activity.findViewById<TextView>(R.id.agree).performClick()
        assertEquals(1, agreed)
        assertFalse(pop.isShow())
    }

    @Test
    fun policyLinkOpensThePolicyPage() {
        // This test routes to WebActivity, so it initialises DRouter; the agree test routes
        // nowhere and skips it.
        DRouter.init(RuntimeEnvironment.getApplication())
        PrivacyCompliancePop.show(activity)

        activity.findViewById<TextView>(R.id.privacyPolicy).performClick()

        // nextStartedActivity takes the intent Robolectric recorded when the link started a page,
        // so the assertions check the page that was actually opened.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebActivity::class.java.name, started.component?.className)
        assertEquals("https://www.vendor.example/#/protocol/pri", started.getStringExtra("url"))
    }
}
