/*
 * Checks the upload guide dialog's two exits: OK runs the picker callback but leaves the
 * "ignore_guide" flag false, while the don't-show-again button runs the same callback, dismisses
 * the dialog and sets the flag to true. Both calls share one activity and one counter, so the
 * second tap must raise the count from 1 to 2.
 */
package com.ixvatia.fenrarex.business.ui.dialog

import androidx.appcompat.app.AppCompatActivity
import com.ixvatia.fenrarex.R
import com.ixvatia.utils.MmkvStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class UploadGuideDialogTest {
    @Test
    fun dontShowAgainSetsIgnoreGuideAndOpensThePicker() {
        MmkvStore.getInstance().init(RuntimeEnvironment.getApplication())
        // Wiping the store first means the first assertFalse checks the OK button, not a flag left
        // behind by another test.
        MmkvStore.getInstance().clearAll()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var opened = 0

        UploadGuideDialog.show(activity, 1) { opened++ }
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.okTv).performClick()
        assertEquals(1, opened)
        assertFalse(MmkvStore.getInstance().getBool("ignore_guide", false))

        UploadGuideDialog.show(activity, 0) { opened++ }
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.ignoreTv).performClick()
        assertEquals(2, opened)
        assertFalse(dialog.isShowing)
        assertTrue(MmkvStore.getInstance().getBool("ignore_guide", false))
    }
}
