/*
 * Checks RizzImageAiStateView's state switching. ERROR, with a message and the retry button, shows
 * the message text and runs the callback once for each retry tap. Switching to LOADING afterwards
 * hides the error group.
 */
package com.ixvatia.fenrarex.business.ui.widget

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixvatia.fenrarex.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RizzImageAiStateViewTest {
    @Test
    fun errorShowsMessageAndRetryRunsTheCallback() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = RizzImageAiStateView(activity)
        var retries = 0
        view.showState(RizzImageAiStateView.State.ERROR, true, msg = "offline", showBtnRetry = true) { retries++ }
        assertEquals("offline", view.findViewById<TextView>(R.id.errorDes).text.toString())
        // The retry callback is wired to the askAiTv view, so one tap must count exactly one
        // retry.
        view.findViewById<View>(R.id.askAiTv).performClick()
        assertEquals(1, retries)

        view.showState(RizzImageAiStateView.State.LOADING, false)
        assertEquals(View.GONE, view.findViewById<View>(R.id.error).visibility)
    }
}
