/*
 * Checks how BundleManager installs and picks the CoinVault React Native bundle in a Robolectric
 * application. The NativeBridge given to it records only report keys. The first test runs init
 * with auto update off and expects one missing-file report, the bundle placed in the first slot at
 * version 1.0.0, and ReactPreloader's config pointing at it. The second test skips init, writes
 * Info.plist files by hand into both slots, and expects the newer version's slot.
 */
package com.ixvatia.reactnative.core

import android.net.Uri
import app.message.BundleInfo
import app.message.RNConfig
import bridge.InterceptResult
import bridge.NativeBridge
import java.io.File
import launcher.ReactPreloader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BundleManagerTest {

    private val reports = mutableListOf<String>()
    private val bridge = object : NativeBridge {
        override fun download(url: String?, md5: String?, callback: ((String?, Throwable?) -> Unit)?) {}
        override fun shouldIntercept(url: Uri?): InterceptResult? = null
        override fun getConfig(key: String?): Any? = null
        override fun log(tag: String?, content: String?, level: Int) {}
        override fun reportCrash(title: String?, stack: String?, context: Map<String, Any>?) {}
        // Only report keys are kept; every other bridge call does nothing or answers null.
        override fun report(key: String, map: Map<String, Any>?) { reports += key }
    }

    @Test
    fun initInstallsTheBundleFromAssetsIntoTheFirstSlot() {
        val config = RNConfig(bundleInfos = listOf(BundleInfo("CoinVault", null)), enableBundleAutoUpdate = false)
        BundleManager.init(RuntimeEnvironment.getApplication(), config, bridge, "CoinVault")

        // During init, exactly one report, the missing-file key, is expected.
        assertEquals(listOf("ysrn_bundle_file_not_exists"), reports)
        val slot = BundleManager.getFirstPath("CoinVault")
        val path = BundleManager.getBundlePath("CoinVault")
        assertEquals(File(slot, "CoinVault.bundle").absolutePath, path)
        assertEquals("1.0.0", BundleManager.readBundleVersion(path!!))
        assertTrue(config.bundleInfos.first().checkComplete(slot))
        // The React host is built from the installed bundle.
        assertEquals(path, ReactPreloader.createConfig().jsBundlePath)
    }

    @Test
    fun theNewerOfTwoInstalledVersionsIsLoaded() {
        // init is not run here, so the application and delegate are set directly before any slot
        // path is asked for.
        BundleManager.application = RuntimeEnvironment.getApplication()
        BundleManager.delegate = bridge
        // Creates the slot's CoinVault-assets.bundle folder, then writes a minimal plist there
        // holding only CFBundleShortVersionString.
        fun install(slot: String, version: String) = File(slot, "CoinVault-assets.bundle/Info.plist").apply { parentFile!!.mkdirs() }
            .writeText("<plist version=\"1.0\"><dict><key>CFBundleShortVersionString</key><string>$version</string></dict></plist>")
        install(BundleManager.getFirstPath("CoinVault"), "1.10.0")
        install(BundleManager.getSecondPath("CoinVault"), "1.9.0")
        // The first slot's 1.10.0 must win over 1.9.0, an order that a plain string comparison
        // would reverse.
        assertEquals(BundleManager.getFirstPath("CoinVault") + "/CoinVault.bundle", BundleManager.getBundlePath("CoinVault"))
    }
}
