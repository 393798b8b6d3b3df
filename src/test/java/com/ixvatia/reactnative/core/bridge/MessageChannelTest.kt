/*
 * Exercises YSRNMessageChannel end to end in a Robolectric BaseApp, backed by the local API server
 * set up in LocalApiTest. Setup builds a React host with ReactPreloader, starts
 * CoinVault_Recharge, fetches the channel module and the device event emitter, routes the
 * channel's methods to NativeAction handlers, and completes the readiness handshake. Each test
 * then acts as the JS side. request sends a header/body map with a fresh js-N id through
 * sendToNative, then polls the emitter's recorded events on this channel for the response carrying
 * that id. waitUntil advances the main looper in 10 ms steps between checks and fails after five
 * real seconds.
 */
package com.ixvatia.reactnative.core.bridge

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import bridge.ActionModel
import bridge.InterceptResult
import bridge.NativeBridge
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.fenrarex.business.rn.action.actions.NativeAction
import com.ixvatia.reactnative.core.BundleManager
import common.CodedException
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import launcher.CoinVaultEvents
import launcher.CoinVaultEvents.ReactNativeComponent
import launcher.ReactPreloader
import localapi.LocalApiTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.ixvatia.base.mvvm.BaseApp
import org.robolectric.Shadows.shadowOf

/**
 * Plays the JS side of the coin vault page: the host is built as ReactPreloader builds it, the
 * channel is set up with the native actions as the page does, and messages go in through
 * sendToNative and come back through the recording event emitter.
 */
@Config(application = BaseApp::class)
class MessageChannelTest : LocalApiTest() {

    /**
     * Because this is an object, its report list lasts for the whole test JVM rather than one
     * test.
     */
    private object RecordingBridge : NativeBridge {
        val reports = mutableListOf<String>()
        override fun download(url: String?, md5: String?, callback: ((String?, Throwable?) -> Unit)?) {}
        override fun shouldIntercept(url: Uri?): InterceptResult? = null
        override fun getConfig(key: String?): Any? = null
        override fun log(tag: String?, content: String?, level: Int) {}
        override fun reportCrash(title: String?, stack: String?, context: Map<String, Any>?) {}
        override fun report(key: String, map: Map<String, Any>?) { reports += key }
    }

    private val shownMessages = mutableListOf<Map<String, Any>>()
    /**
     * The page passed to every handler: toast data lands in shownMessages, and clearMessage does
     * nothing.
     */
    private val page = object : ActionModel {
        override fun showMessage(data: Map<String, Any>) { shownMessages += data }
        override fun clearMessage() {}
    }

    private lateinit var channel: YSRNMessageChannel
    private lateinit var emitter: RCTDeviceEventEmitter
    private lateinit var channelId: String
    /**
     * Counter behind the js-N ids, so each request waits for its own response and never an earlier
     * one.
     */
    private var nextId = 0

    @Before
    fun openPage() {
        // Bundle lookups made while the host is built report to RecordingBridge.
        BundleManager.delegate = RecordingBridge
        val app = RuntimeEnvironment.getApplication()
        // What the application's onCreate does.
        BaseApp.instance = app as BaseApp
        val manager = ReactPreloader.createManager(app, ReactPreloader.createConfig(ReactNativeComponent.CoinVault_Recharge))
        val root = ReactRootView(app)
        // The initial props carry coinsInsufficient as true, which the next assertion reads back
        // from the root view.
        root.startReactApplication(manager, "CoinVault_Recharge", CoinVaultEvents.buildInitialProps(ReactNativeComponent.CoinVault_Recharge, true))
        assertEquals("CoinVault_Recharge", root.jsModuleName)
        assertTrue(root.appProperties!!.getBoolean("coinsInsufficient"))
        val context = manager.currentReactContext!!
        channel = context.getNativeModule(YSRNMessageChannel::class.java)!!
        emitter = context.getJSModule(RCTDeviceEventEmitter::class.java)

        // The returned id is the event name the channel emits under, and awaitEvent keeps only
        // events with this name.
        channelId = channel.channelWillReady("CoinVault")
        // Each method from NativeAction.supportMethods goes to its action's handler together with
        // the page. A method with no action fails with code -110003, which the unknown-method test
        // checks.
        channel.setupWithSupportMethods(NativeAction.supportMethods().toTypedArray()) { method, param, isPush, answer, failure ->
            val action = NativeAction.fromMethod(method)
            if (action == null) failure?.invoke(CodedException(-110003, "not support method $method"))
            else action.handler()?.handle(param, isPush, answer, failure, page)
        }
        channel.channelDidReady("CoinVault")
        // The handshake: native asks whether JS is ready, JS answers.
        val handshake = awaitEvent { it.header("method") == "nativeChannleHasReady" }
        // The reply reuses the request's message_id so the channel can pair it with its question;
        // setup then waits for hasSetup.
        send("nativeChannleHasReady", "response", handshake.header("message_id")!!, mapOf())
        waitUntil { channel.hasSetup }
    }

    @Test
    fun storageSetAndGetKeepsTheCoinBalanceInStep() {
        // setDefaultValue answers an empty data map. idleMainLooper runs what it posted to the
        // main thread before the balance is read.
        assertEquals(emptyMap<String, Any>(), request("setDefaultValue", mapOf("key" to "CoinVault.coins.current", "value" to "42")).data())
        idleMainLooper()
        assertEquals(42L, CoinsManager.currentCoins())
        assertEquals(mapOf("value" to "42"), request("getDefaultValue", mapOf("key" to "CoinVault.coins.current")).data())

        // A balance saved through CoinsManager shows up in the next getDefaultValue, so the key
        // reflects the stored coins in both directions.
        CoinsManager.saveCoins(7L)
        assertEquals(mapOf("value" to "7"), request("getDefaultValue", mapOf("key" to "CoinVault.coins.current")).data())
        // Without a key, the response carries error_code -2 instead of data.
        assertEquals(-2, request("getDefaultValue", mapOf()).body().getInt("error_code"))
    }

    @Test
    fun coinsUpdateReachesCoinsManager() {
        // coinsNumber arrives as the double 25.0, as a JS number would, and ends up as 25 coins.
        assertEquals(emptyMap<String, Any>(), request("updateCoinsNumber", mapOf("coinsNumber" to 25.0, "updateTime" to 1.7e9)).data())
        idleMainLooper()
        assertEquals(25L, CoinsManager.currentCoins())
    }

    @Test
    fun deviceInfoAndRootDir() {
        val info = request("getDeviceInfo", mapOf()).data()
        assertEquals("fenrarex", info["serviceAppName"])
        assertTrue((info["deviceUA"] as String).startsWith("fenrarex/"))
        // rootName "coins" maps to a folder of that name under the app's cache directory.
        val root = request("getRootDir", mapOf("rootName" to "coins")).data()
        assertEquals(File(RuntimeEnvironment.getApplication().cacheDir, "coins").absolutePath, root["rootDir"])
    }

    @Test
    fun decompressUnpacksAZipIntoTheTarget() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val zip = File(dir, "page.zip")
        // The single entry sits inside a page folder, so the unpacked file must keep that path.
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("page/index.txt"))
            it.write("hello".toByteArray())
            it.closeEntry()
        }
        val target = File(dir, "unpacked").absolutePath
        assertEquals(mapOf("target" to target), request("decompress", mapOf("source" to zip.absolutePath, "target" to target)).data())
        assertEquals("hello", File(target, "page/index.txt").readText())
        // After unpacking, target's "_tmp" sibling must be missing or empty.
        assertTrue(!File(target + "_tmp").exists() || File(target + "_tmp").list()!!.isEmpty())
    }

    @Test
    fun aFailedDecompressKeepsWhatTheTargetHeld() {
        val dir = RuntimeEnvironment.getApplication().cacheDir
        val target = File(dir, "kept").apply { mkdirs() }
        File(target, "index.txt").writeText("old page")
        val notAZip = File(dir, "broken.zip").apply { writeText("not a zip") }
        // The source is plain text, not a zip, so the response must carry an error_code, and the
        // file already in target must keep its old text.
        assertTrue(request("decompress", mapOf("source" to notAZip.absolutePath, "target" to target.absolutePath)).body().hasKey("error_code"))
        assertEquals("old page", File(target, "index.txt").readText())
    }

    @Test
    fun toastGoesToThePageAndUnknownMethodsAreRefused() {
        assertEquals(emptyMap<String, Any>(), request("toast", mapOf("content" to "Saved")).data())
        // The toast reaches the page exactly once, with its content unchanged.
        assertEquals("Saved", shownMessages.single()["content"])
        val refused = request("noSuchMethod", mapOf()).body()
        // An unknown method gets the -110003 failure from the router set up in openPage.
        assertEquals(-110003, refused.getInt("error_code"))
    }

    @Test
    fun userInfoLogsInAndAnswersWithTheSession() {
        // Asking for user info signs a user in on the local server. uid must match that server
        // user's id and token the cached session token, and a fresh user is not VIP.
        val info = request("getUserInfo", mapOf()).data()
        assertEquals(serverUser().id.toString(), info["uid"])
        assertEquals(UserSessionManager.cachedToken, info["token"])
        assertEquals(false, info["isVip"])
    }

    @Test
    fun supportedPagesAndTasksAreTheAppLinksAnActivityOpens() {
        Robolectric.buildActivity(Activity::class.java).setup()
        val urls = arrayListOf("fenrarex://web/web", "https://example.org/")
        // Only the app's own scheme is supported. Both methods answer a url-to-boolean map under
        // support, although supportTasks reads its list from jumpURLs.
        val support = mapOf("support" to mapOf("fenrarex://web/web" to true, "https://example.org/" to false))
        assertEquals(support, request("supportPages", mapOf("urls" to urls)).data())
        assertEquals(support, request("supportTasks", mapOf("jumpURLs" to urls)).data())
        // A request without urls gets -2.
        assertEquals(-2, request("supportPages", mapOf()).body().getInt("error_code"))
    }

    @Test
    fun openPageStartsTheLinkAsASheet() {
        val top = Robolectric.buildActivity(Activity::class.java).setup().get()
        // openPage starts the link from the top activity. Its query keeps title and gains
        // presentType=sheet, keepStack=false and a positive timestamp.
        assertEquals(emptyMap<String, Any>(), request("openPage", mapOf("url" to "fenrarex://web/web?title=Hi")).data())
        val opened = shadowOf(top).nextStartedActivity.data!!
        assertEquals("Hi", opened.getQueryParameter("title"))
        assertEquals("sheet", opened.getQueryParameter("presentType"))
        assertEquals("false", opened.getQueryParameter("keepStack"))
        assertTrue(opened.getQueryParameter("timestamp")!!.toLong() > 0)
        // A link outside the app's scheme is refused with -2.
        assertEquals(-2, request("openPage", mapOf("url" to "https://example.org/")).body().getInt("error_code"))
    }

    @Test
    fun rewardTaskIsDoneAfterTheAdAndInvitesAreRefused() {
        Robolectric.buildActivity(Activity::class.java).setup()
        val task = mapOf("taskId" to "t1", "jumpURL" to "fenrarex://task/reward")
        // A reward task answers with its taskId and needVerification true. An invite link, or a
        // request with no taskId, gets -2.
        assertEquals(mapOf("taskId" to "t1", "needVerification" to true), request("doTask", task).data())
        assertEquals(-2, request("doTask", mapOf("taskId" to "t2", "jumpURL" to "fenrarex://task/invite")).body().getInt("error_code"))
        assertEquals(-2, request("doTask", mapOf("jumpURL" to "fenrarex://task/reward")).body().getInt("error_code"))
    }

    @Test
    fun inputMethodAnswersOnceThisKeyboardIsPicked() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(Activity::class.java).setup()
        // Sent with a fixed id outside the js-N sequence, before the default input method setting
        // changes below.
        send("inputMethod", "request", "js-ime", mapOf())
        idleMainLooper()
        // The user picks this keyboard in the system picker.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, app.getString(R.string.fenrarex_service_key))
        // notifyChange on the setting's URI tells content observers about the new default input
        // method.
        app.contentResolver.notifyChange(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), null)
        // lastOrNull takes the latest matching response, so if several answers exist, the one
        // after the change is checked.
        val answer = awaitEvent { it.header("type") == "response" && it.header("message_id") == "js-ime" }
        assertEquals(true, answer.data()["isActive"])
    }

    // --- the JS peer ---

    private fun ReadableMap.header(key: String): String? = getMap("header")?.getString(key)
    private fun ReadableMap.body(): ReadableMap = getMap("body")!!
    private fun ReadableMap.data(): Map<String, Any?> = body().getMap("data")!!.toHashMap()

    private fun send(method: String, type: String, id: String, data: Map<String, Any?>) {
        // Every message goes out as the JS side would send it, always with error_code 0 and an
        // empty error_message.
        channel.sendToNative(Arguments.makeNativeMap(mapOf(
            "header" to mapOf("method" to method, "type" to type, "message_id" to id),
            "body" to mapOf("data" to data, "error_code" to 0, "error_message" to "")
        )))
    }

    private fun request(method: String, data: Map<String, Any?>): ReadableMap {
        val id = "js-${nextId++}"
        send(method, "request", id, data)
        return awaitEvent { it.header("type") == "response" && it.header("message_id") == id }
    }

    private fun awaitEvent(match: (ReadableMap) -> Boolean): ReadableMap {
        var found: ReadableMap? = null
        waitUntil {
            // Each pass rescans every event recorded under the channel id, old ones included;
            // request stays correct because its ids never repeat.
            found = emitter.events.filter { it.name == channelId }.map { it.data as ReadableMap }.lastOrNull(match)
            found != null
        }
        return found!!
    }

    private fun waitUntil(done: () -> Boolean) {
        // The deadline is wall-clock time. On timeout, check throws IllegalStateException listing
        // the data of every recorded event.
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out; events: ${emitter.events.map { it.data }}" }
            // The main looper's clock moves only when told to (the handshake repeats every 100 ms).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            // The short real sleep gives other threads time to post their results before the next
            // check.
            Thread.sleep(10)
        }
    }
}
