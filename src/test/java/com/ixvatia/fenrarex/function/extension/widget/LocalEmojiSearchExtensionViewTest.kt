/*
 * Drives the local emoji search panel inside a Robolectric activity. A query typed into the
 * panel's own field fills its result list. Tapping a result commits that emoji into a separate app
 * field, whose input connection KeyboardInputHandler holds. The @After resets the handler's
 * edit-text redirection so later tests write through the bound connection again.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import com.blankj.utilcode.util.Utils
import com.ixvatia.base.mvvm.BaseApp
import inputmethod.KeyboardInputHandler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class LocalEmojiSearchExtensionViewTest {

    /** The keyboard types into the app's field again, as closing the search does. */
    @After
    fun leavePanelMode() = KeyboardInputHandler.switchEditText(null)

    @Test
    fun typedWordListsMatchingEmojisAndATapCommitsOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Utils and BaseApp.instance are set before the panel is constructed, so anything the
        // panel reads through them is already in place.
        Utils.init(activity.application)
        BaseApp.instance = activity.application as BaseApp
        val field = EditText(activity)
        val search = LocalEmojiSearchExtensionView(activity)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(field)
            addView(search, LinearLayout.LayoutParams(1080, 400))
        })
        // The app field's connection is bound before show(), so a committed emoji lands in that
        // field.
        KeyboardInputHandler.bindInputConnection(field.onCreateInputConnection(EditorInfo()))
        // What inflation from the extension bar's layout runs.
        search.initViews()
        search.setupViews()
        search.show()

        search.binding.emojiSearchEt.setText("cat")
        val results = search.binding.emojiSearchResultRv
        val deadline = System.currentTimeMillis() + 10_000
        // Results arrive asynchronously. The loop drains the main looper every 20 ms for up to 10
        // s, and stops once the first row is laid out, so getChildAt(0) exists.
        while (results.childCount == 0 && System.currentTimeMillis() < deadline) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        assertTrue(results.adapter!!.itemCount >= 3)
        results.getChildAt(0).performClick()
        // The panel's own field held the query; the emoji goes to the app's field.
        assertEquals("🐈", field.text.toString())
    }
}
