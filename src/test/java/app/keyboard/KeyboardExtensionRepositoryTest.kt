/*
 * Checks the order and fold state of the keyboard extension tiles built from AI scenes, and that
 * the bundled scene config loads. Scenes live in AISceneManager's shared function map, so each
 * test clears it first. BaseApp.instance is pointed at the Robolectric application before anything
 * reads it.
 */
package app.keyboard

import app.sse.entity.ExtensionType
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.ai_management.data.entities.AiFunctionInfo
import com.ixvatia.fenrarex.function.ai_management.data.entities.Function
import com.ixvatia.fenrarex.function.ai_management.data.entities.FunctionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The extension bar's tiles: the AI scene of the app the keyboard is open in comes first, unfolded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApp::class)
class KeyboardExtensionRepositoryTest {

    /**
     * Builds a scene that lists every given package, passes packages[0] again as the next
     * argument, and holds a single Reply action.
     */
    private fun scene(vararg packages: String) = Function(packages.toList(), packages[0], "", "#000000", "#FFFFFF",
        listOf(AiFunctionInfo(listOf(FunctionInfo("Reply", "keyboard://quickAction.com/keyboardAiReply", "")), "reply", "chat")))

    @Test
    fun hostAppSceneComesFirstAndTheOthersFolded() {
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        // The scenes as the server sends them.
        AISceneManager.getFunctionMap().apply {
            clear()
            put("com.instagram.android", scene("com.instagram.android"))
            put("com.whatsapp", scene("com.whatsapp", "com.whatsapp.w4b"))
        }
        // WhatsApp Business is found through its scene's package list.
        AISceneManager.resolveOpenKeyboardPackage("com.whatsapp.w4b")

        val tiles = KeyboardExtensionRepository().getKeyboardExtensions()

        // The resolved scene leads, keyed by its first package rather than by the alias that was
        // opened, and it is half unfolded.
        assertEquals(ExtensionType.ServerConfig("com.whatsapp"), tiles[0].keyExtType)
        assertEquals(Function.HALF_LAP_TYPE, tiles[0].aiScene!!.isExpand)
        // Tiles 1 to 3 are the three fixed extensions, in this order, between the host app's scene
        // and the others.
        assertEquals(listOf(ExtensionType.AiReplay, ExtensionType.PickUp, ExtensionType.Upload), tiles.subList(1, 4).map { it.keyExtType })
        // The scene of the app the keyboard is not open in comes last and is fully folded.
        assertEquals(ExtensionType.ServerConfig("com.instagram.android"), tiles[4].keyExtType)
        assertEquals(Function.FULL_FOLD_TYPE, tiles[4].aiScene!!.isExpand)
    }

    @Test
    fun bundledScenesLoadOnAPhoneWithNoDefaultSmsApp() {
        BaseApp.instance = RuntimeEnvironment.getApplication() as BaseApp
        // With the map empty, loadDefaultConfig must return a config and fill the map, including
        // the key that the first test's resolved scene uses.
        AISceneManager.getFunctionMap().clear()
        assertNotNull(AISceneManager.loadDefaultConfig())
        assertTrue(AISceneManager.getFunctionMap().containsKey("com.whatsapp"))
    }
}
