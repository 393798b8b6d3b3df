package com.ixvatia.fenrarex.function.schemes

import android.app.Activity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.Observer
import app.sse.entity.BotResponseEntity
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.function.ai_management.widget.AISceneItemView
import com.ixvatia.fenrarex.function.ai_management.widget.AiSceneImageSingleBottomView
import com.ixvatia.fenrarex.function.ai_management.data.entities.AiFunctionInfo
import com.ixvatia.fenrarex.function.ai_management.data.entities.Function
import com.ixvatia.fenrarex.function.ai_management.data.entities.FunctionColors
import com.ixvatia.fenrarex.function.ai_management.data.entities.FunctionInfo
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.imageselector.ImageSelector
import com.ixvatia.sse.data.SseEventItem
import com.ixvatia.imageselector.ui.AlbumActivity
import inputmethod.KeyboardInputHandler
import localapi.LocalApiTest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** AI scene chips running their schemes, FastComment against the local API stand-in's chat stream. */
@Config(application = BaseApp::class)
class SchemeActionsTest : LocalApiTest() {
    private lateinit var field: EditText

    @Before
    fun openField() {
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        field = EditText(activity)
        activity.setContentView(field)
        // What the keyboard does when the host field gets focus.
        KeyboardInputHandler.bindInputConnection(field.onCreateInputConnection(EditorInfo()))
    }

    @After
    fun closeField() = KeyboardInputHandler.clearInputConnection()

    private fun chip(scheme: String): AISceneItemView {
        val info = FunctionInfo("Chip", scheme, "")
        val scene = Function(listOf("com.whatsapp"), "WhatsApp", "", "#25D366FF", "#FFFFFFFF",
            listOf(AiFunctionInfo(listOf(info), "message", "chat")))
        return AISceneItemView(field.context).bind(info, scene, FunctionColors(scene.bgColor, scene.textColor)) { _, _ -> }
    }

    @Test
    fun imageChipOpensThePickerWithTheCommentViewOnTop() {
        chip("${SchemeUtils.CAPTION}?mode=caption").binding.aiSceneCL.performClick()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name, started.component!!.className)
        assertTrue(ImageSelector.getTopView() is AiSceneImageSingleBottomView)
        assertTrue(ImageSelector.getCallback() is AlbumSelectListener)
    }

    @Test
    fun fastCommentCommitsTheFinishedAnswerIntoTheField() {
        var opened: SseEventItem.Opened? = null
        val observer = Observer<BotResponseEntity?> { (it?.item as? SseEventItem.Opened)?.let { e -> opened = e } }
        SseConnectionHolder.eventLiveData().observeForever(observer)
        chip("${SchemeUtils.FAST_COMMENT}?type=funny").binding.aiSceneCL.performClick()
        val deadline = System.currentTimeMillis() + 5000
        while (field.text.isEmpty() && System.currentTimeMillis() < deadline) {
            idleMainLooper()
            Thread.sleep(10)
        }
        SseConnectionHolder.eventLiveData().removeObserver(observer)
        val answer = state.history(serverUser(), opened!!.conversationId!!, "", 1).second.single()
        assertTrue(answer.sentenceList[0].contents.contains("quick funny -type comment"))
        // The whole answer goes in at once when the stream closes, its line breaks dropped by the buffer.
        assertEquals(answer.sentenceList[1].contents.replace("\n", ""), field.text.toString())
        assertEquals(SseConnectionHolder.SseRequestState.STOP, SseConnectionHolder.status.value)
    }
}
