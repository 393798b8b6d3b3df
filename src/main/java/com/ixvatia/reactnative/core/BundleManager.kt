/*
 * Keeps the bundle configuration, the native bridge and the per-bundle update state in one shared
 * singleton. init stores the application, config and bridge, then compares the versions in two
 * install slots under filesDir/<bundleName>/first and /second with the ".bundle" file shipped in
 * assets, and copies that asset when neither slot is usable. setup registers the configured
 * BundleInfos and can start checkForUpdates, which reads cached remote details from the bridge,
 * downloads through the bridge, installs on the IO dispatcher and reports an event at each stage.
 * getBundlePath later picks whichever slot holds the newer Info.plist version. init must run
 * before setup or any update, path or version call, because those read the lateinit application,
 * config and delegate.
 */
package com.ixvatia.reactnative.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Xml
import android.view.View
import bridge.NativeBridge
import common.Logger
import app.message.BundleDetail
import app.message.BundleInfo
import app.message.RNConfig
import app.message.RemoteBundleDetail
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.ref.WeakReference
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser

object BundleManager {
    /**
     * init sets this to false and setup sets it to true once both config and delegate are
     * initialized; the shown code only logs it.
     */
    private var hasSetup = false
    lateinit  var config: RNConfig
    lateinit var delegate: NativeBridge
    var bundleName: String? = null
    /**
     * Registered bundles keyed by BundleInfo.name; setup adds entries without clearing, and when
     * two entries share a name the last one wins.
     */
    private val bundleInfos: MutableMap<String, BundleInfo> = mutableMapOf()
    /**
     * Remote detail for each bundle name, written through putDetail in checkForUpdates and removed
     * by clearDetailIfChanged.
     */
    private val updateDetails: MutableMap<String, RemoteBundleDetail> = mutableMapOf()
    val bundleListeners: MutableMap<String, HashSet<BundleDetail>> = mutableMapOf()
    /**
     * Called with true when a bundle needs an update, and with false when it does not or after an
     * install succeeds.
     */
    private var updateListener: ((Boolean) -> Unit)? = null
    private var isReady: Boolean = false
    /**
     * Set by checkBundleVersions to the full asset file name, ".bundle" suffix included.
     */
    var localVersion: String? = null
    lateinit var application: Application
    var host: WeakReference<Activity>? = null

    fun init(
        application: Application,
        config: RNConfig,
        delegate: NativeBridge,
        bundleName: String
    ) {
        // 初始化配置
        this.application = application
        this.config = config
        this.delegate = delegate
        this.bundleName = bundleName
        this.hasSetup = false
        // Runs synchronously on the calling thread; it reads the plist files and may copy an asset
        // file before init returns.
        checkBundleVersions(bundleName)
    }

    /**
     * The activity that now shows a bundle, or null once it has gone.
     */
    fun updateHost(activity: Activity?) {
        host = activity?.let { WeakReference(it) }
    }

    fun shouldInterceptUri(url: Uri): Boolean {
        return false
    }

    fun reportModuleInit(params: Map<String, Any>?) {
        delegate.report("ysrn_module_init", params)
        FirstFrameTimer.recordElapsed("init")
    }

    private fun reportEvent(code: String, params: Map<String, Any?>) {
        delegate.report(code, params)
    }

    fun reportModuleWillClose(params: Map<String, Any>?) {
        delegate.report("ysrn_module_will_close", params)
        FirstFrameTimer.recordElapsed("will_close")
        // The timings are copied while holding the lock on FirstFrameTimer, and reset runs only
        // afterwards, so the report carries this session's marks and the next session starts
        // empty.
        delegate.report("ysrn_first_frame", synchronized(FirstFrameTimer) { FirstFrameTimer.timings.toMap() })
        FirstFrameTimer.reset()
    }

    fun attachView(name: String, view: View) {
    }

    fun getViewTag(name: String, view: View): String {
        return ""
    }

    /**
     * The callback is stored even when config or delegate is not yet set; in that case nothing
     * else happens and hasSetup keeps its old value.
     */
    fun setup(updateCheckCallback: ((Boolean) -> Unit)? = null) {
        updateListener = updateCheckCallback
        Logger.log(
            " start init ${hasSetup} ${!this::config.isInitialized} ${
                !this::delegate.isInitialized
            }"
        )
        if (this::config.isInitialized && this::delegate.isInitialized) {
            Logger.log("Begin SetupWithConfig: $config And $delegate")
            val localConfig = config
            if (localConfig.bundleInfos.isNotEmpty()) {
                localConfig.bundleInfos.forEach {
                    bundleInfos[it.name] = it
                }
            }
            hasSetup = true
            // An update check only starts when the config enables auto update; otherwise
            // checkForUpdates must be called directly.
            if (localConfig.enableBundleAutoUpdate) {
                checkForUpdates()
            }
        }
    }

    fun checkForUpdates() {
        Logger.log(
            "check setup: ${hasSetup}"
        )
        // If the cached value is missing or is not a HashMap, this is null, so every bundle is
        // skipped and updateListener is not called.
        val ysrnBundleInfosDict =
            delegate.getCachedValue("ysrn_bundle_infos") as? HashMap<String, Any?>
        Logger.log("check ysrnBundleInfosDict: ${ysrnBundleInfosDict?.size}")
        Logger.log("check ysrnBundleInfosDict detail: ${ysrnBundleInfosDict}")
        bundleInfos.forEach { (k, v) ->
            val detailDict = ysrnBundleInfosDict?.get(v.name) as HashMap<String, Any?>?
            Logger.log("check detailDict[$k]: ${detailDict?.size}")
            Logger.log("check detailDict detail[$k]: ${detailDict}")
            // Empty and null detail maps both end this bundle's pass without calling
            // updateListener.
            if (detailDict?.isEmpty() == true) {
                return@forEach
            }
            if (detailDict != null) {
                var detail =
                    RemoteBundleDetail.initWithDictionary(detailDict)
                val currentDetail = getDetail(v.name)
                // When the new detail equals the stored one under RemoteBundleDetail's equals, the
                // stored instance is kept, together with its isDownloading flag, so a repeated
                // check does not start a second download of the same update.
                detail = if (currentDetail != null && currentDetail == detail) {
                    currentDetail
                } else {
                    putDetail(v.name, detail)
                    detail
                }
                Logger.log(
                    "check needUpdate[${v.name}]: ${
                        v.needUpdate(detail)
                    }"
                )
                // The true callback fires before the isDownloading check, so it also fires on
                // later passes while a download is still running.
                if (v.needUpdate(detail) && detail != null) {
                    updateListener?.invoke(true)
                    Logger.log("check isDownloading[${v.name}]: ${detail?.isDownloading}")
                    // This return skips only this bundle, so bundles after this one are still
                    // checked in this pass.
                    if (detail?.isDownloading == true) {
                        return@forEach
                    }
                    // The flag is set on the instance now held in updateDetails, because detail is
                    // either the stored object or the one just passed to putDetail.
                    detail?.isDownloading = true

                    Logger.log("start downloading[${v.name}]")
                    // Read back from the map, so in this pass it is the same object as detail.
                    val updateInfo = getDetail(v.name)
                    Logger.log("start downloading detail[${v.name}]: $updateInfo")
                    // Missing url, version or size is reported as an empty string here, but as
                    // null in the later events.
                    val params = hashMapOf(
                        "bundle_name" to v.name,
                        "bundle_version" to v.version,
                        "update_url" to (updateInfo?.url ?: ""),
                        "update_version" to (updateInfo?.version ?: ""),
                        "update_size" to (updateInfo?.size ?: "")
                    )
                    reportEvent(
                        "ysrn_start_download", params
                    )
                    // cost_time is reported in seconds; for example, 2500 ms elapsed gives 2.5.
                    val startDownloadDate = Date()
                    // An empty url ends the pass after the start event, with no end event, and
                    // isDownloading stays set, so later passes skip this bundle until a different
                    // detail replaces it.
                    if (updateInfo?.url.isNullOrEmpty()) {
                        return@forEach
                    }
                    Logger.log("start downloading -----> ")
                    // A missing md5 is passed as an empty string, and the completion runs on
                    // whatever thread the bridge's download uses.
                    downloadBundle(updateInfo?.url, updateInfo?.md5 ?: "") { downloadPath, throwable ->
                        Logger.log("complete downloading[${v.name}]: downloadPath: $downloadPath or error: $throwable")
                        // On failure, both error fields carry the throwable's message; nothing is
                        // installed and updateListener is not called.
                        if (throwable != null) {
                            reportEvent(
                                "ysrn_end_download",
                                hashMapOf(
                                    "bundle_name" to v.name,
                                    "bundle_version" to v.version,
                                    "update_url" to updateInfo?.url,
                                    "update_version" to updateInfo?.version,
                                    "update_size" to updateInfo?.size,
                                    "cost_time" to (Date().time - startDownloadDate.time) / 1000.0,
                                    "error_code" to (throwable.message ?: "0"),
                                    "error_message" to (throwable.message ?: "")
                                )
                            )
                            return@downloadBundle
                        }
                        // On this path throwable is null, so error_code is "0" and error_message
                        // is empty.
                        reportEvent(
                            "ysrn_end_download",
                            hashMapOf(
                                "bundle_name" to v.name,
                                "bundle_version" to v.version,
                                "update_url" to updateInfo?.url,
                                "update_version" to updateInfo?.version,
                                "update_size" to updateInfo?.size,
                                "cost_time" to (Date().time - startDownloadDate.time) / 1000.0,
                                "error_code" to (throwable?.message ?: "0"),
                                "error_message" to (throwable?.message ?: "")
                            )
                        )
                        // Each successful download starts its install in a new MainScope on the IO
                        // dispatcher, so checkForUpdates returns before any install finishes.
                        MainScope().launch(Dispatchers.IO) {
                            Logger.log("check setup[instsall][${v.name}]: hasSetup -> $hasSetup")
                            Logger.log("start intall[${v.name}]:downloadPath : $downloadPath")
                            reportEvent(
                                "ysrn_start_install",
                                hashMapOf(
                                    "bundle_name" to v.name,
                                    "bundle_version" to v.version,
                                    "update_url" to updateInfo?.url,
                                    "update_version" to updateInfo?.version,
                                    "update_size" to updateInfo?.size,
                                    "install_path" to v.getFreePath()
                                )
                            )
                            val startInstallDate = Date()
                            // When downloadPath is null, the start_install event is still sent,
                            // but no install and no end event follow.
                            if (downloadPath != null) {
                                v.install(
                                    downloadPath
                                ) { isFinished, error ->
                                    Logger.log("complete intall[${v.name}]: isFinished = $isFinished vs error = $error bundleInfo.activePath() = ${v.activePath()} , bundleInfo.freePath =${v.getFreePath()}")
                                    reportEvent(
                                        "ysrn_end_install",
                                        hashMapOf(
                                            "bundle_name" to v.name,
                                            "bundle_version" to v.version,
                                            "update_url" to updateInfo?.url,
                                            "update_version" to updateInfo?.version,
                                            "update_size" to updateInfo?.size,
                                            "install_path" to v.getFreePath(),
                                            "cost_time" to (Date().time - startInstallDate.time) / 1000.0,
                                            "error_code" to (error?.message ?: "0"),
                                            "error_message" to (error?.message ?: "")
                                        )
                                    )
                                    // A failed install is reported and logged, and the stored
                                    // detail and the listener are left unchanged.
                                    if (error != null) {
                                        Logger.log("failed install[${v.name}]: error = $error")
                                        return@install
                                    }
                                    updateListener?.invoke(false)
                                    // The stored detail is dropped only when it no longer equals
                                    // the one this download used; an unchanged detail stays
                                    // stored, with isDownloading still set.
                                    clearDetailIfChanged(v.name, detail!!)
                                }
                            }
                        }
                    }
                } else {
                    // Reached when needUpdate is false or detail is null.
                    updateListener?.invoke(false)
                }
            }
        }
    }

    /**
     * Reads an XML plist stream into a flat map of string and boolean values with nested dicts as
     * sub-maps, for example <dict><key>K</key><string>2.1.0</string></dict> gives {K=2.1.0}. Any
     * exception yields an empty map, so callers see a missing key rather than an error.
     */
    private fun parsePlist(inputStream: InputStream): Map<String?, Any> {
        return try {
            val parser = Xml.newPullParser()
            parser.setInput(inputStream, "UTF-8")

            val dict = HashMap<String?, Any>()
            var key: String? = null

            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                val tag = parser.name
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        // Each value is stored under the most recent <key>. A value that comes
                        // before any key goes under null, except a dict, whose entries are read
                        // into this map, and tags not listed here are ignored.
                        when (tag) {
                            "key" -> key = parser.nextText()
                            "string" -> {
                                val value = parser.nextText()
                                dict[key] = value
                            }

                            "true" -> dict[key] = true
                            "false" -> dict[key] = false
                            "dict" -> if (key != null) {
                                val nestedDict = parseNestedDict(parser)
                                dict[key] = nestedDict
                            }
                        }
                    }

                    // Nested dicts consume their own closing tag in parseNestedDict, so the first
                    // </dict> seen here closes the root dict and ends parsing.
                    XmlPullParser.END_TAG -> {
                        if (tag == "dict") {
                            return dict
                        }
                    }
                }
                eventType = parser.next()
            }
            dict
        } catch (e: Exception) {
            emptyMap()
        }
    }

    /**
     * Called right after a <dict> start tag and returns at its matching </dict>, recursing for
     * deeper dicts. Unlike the top level, a value before any key is stored under null, and
     * exceptions are left for parsePlist's catch.
     */
    private fun parseNestedDict(parser: XmlPullParser): Map<String?, Any> {
        val dict = HashMap<String?, Any>()
        var key: String? = null
        var eventType = parser.next()
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                when (parser.name) {
                    "key" -> key = parser.nextText()
                    "string" -> dict[key] = parser.nextText()
                    "true" -> dict[key] = true
                    "false" -> dict[key] = false
                    "dict" -> dict[key] = parseNestedDict(parser)
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.name == "dict") {
                return dict
            }
            eventType = parser.next()
        }
        return dict
    }

    fun getFirstPath(bundleName: String): String {
        return buildPath("first", bundleName)
    }

    fun getSecondPath(bundleName: String): String {
        return buildPath("second", bundleName)
    }

    /**
     * For example, bundleName "main" and type "first" give <filesDir>/main/first; no directory is
     * created here.
     */
    private fun buildPath(type: String, bundleName: String): String {
        return File(File(application.filesDir, bundleName), type).absolutePath
    }

    /**
     * Maps "<slot>/main.bundle" to "<slot>/main-assets.bundle" and reads the Info.plist there.
     * Note that replace changes every ".bundle" in the path. A file that cannot be opened gives
     * null; a file with no version key, or one that fails to parse, gives "".
     */
    fun readBundleVersion(bundlePath: String): String? {
        return try {
            val path = bundlePath.replace(".bundle", "-assets.bundle")
            Logger.log("path = $path", tag = "DOWNLOAD_TAG")
            val infoPlistPath = "$path/Info.plist"
            // The lowercase name is chosen without checking that it exists; if it is missing,
            // FileInputStream throws and the result is null.
            val infoPlistFile = if (!File(infoPlistPath).exists()) {
                "$path/info.plist"
            } else {
                infoPlistPath
            }
            // 读取 Info.plist 文件
            val inputStream = FileInputStream(File(infoPlistFile))
            val infoDict = inputStream.use { parsePlist(it) }

            // This lookup is only used in the log below; the returned value repeats it.
            val version = infoDict["CFBundleShortVersionString"]
            Logger.log(
                "infoDict = $infoDict , version = $version ",
                tag = "DOWNLOAD_TAG"
            )
            // 返回版本号
            infoDict["CFBundleShortVersionString"]?.toString() ?: ""
        } catch (e: Exception) { // 捕获其他异常
            null
        }
    }

    // 返回两个安装目录中版本较新的 bundle 路径，都没有版本时返回 null
    fun getBundlePath(bundleName: String): String? {
        val bundleFirstPath = getFirstPath(bundleName) + "/$bundleName.bundle"
        val bundleSecondPath = getSecondPath(bundleName) + "/$bundleName.bundle"
        Logger.log("bundleFirstPath = $bundleFirstPath , bundleSecondPath = $bundleSecondPath")
        val bundleFirstVersion = readBundleVersion(bundleFirstPath)
        val bundleSecondVersion = readBundleVersion(bundleSecondPath)
        // For example, first "1.10" and second "1.9" compare numerically as 10 > 9, so the first
        // slot's path is returned.
        if (bundleFirstVersion.isNullOrEmpty() && bundleSecondVersion.isNullOrEmpty()) {
            return null
        }
        if (!bundleFirstVersion.isNullOrEmpty() && bundleSecondVersion.isNullOrEmpty()) {
            return bundleFirstPath
        }
        if (!bundleSecondVersion.isNullOrEmpty() && bundleFirstVersion.isNullOrEmpty()) {
            return bundleSecondPath
        }
        // Both versions are present here. The comparison is part by part, and a tie picks the
        // second slot.
        return if (compareVersions(bundleFirstVersion!!, bundleSecondVersion!!) <= 0) bundleSecondPath else bundleFirstPath
    }

    /**
     * Copies the named asset to <filesDir>/download/<fileName>, then passes that copy to the first
     * configured BundleInfo, whose install decides the target slot. Only IOException is caught; an
     * empty bundleInfos list throws NoSuchElementException.
     */
    private fun installFromAssets(context: Context, fileName: String) {

        val assetManager = context.assets
        val copyPath = File(application.filesDir, "download")
        if (!copyPath.exists()) {
            copyPath.mkdirs() // 创建文件夹（包括父目录）
        }

        Logger.log("copy file = ${copyPath.absolutePath} filename = $fileName")
        val outputFile = File(copyPath, fileName)
        Logger.log("outputFile file = ${outputFile.absolutePath}")



        try {
            val inputStream: InputStream = assetManager.open(fileName)
            val outputStream = FileOutputStream(outputFile)
            val buffer = ByteArray(1024)
            var read: Int

            // read returns -1 at the end of the stream, and the loop also stops on 0, so the copy
            // ends at the first non-positive read.
            while (inputStream.read(buffer).also { read = it } > 0) {
                outputStream.write(buffer, 0, read)
            }

            outputStream.flush()
            outputStream.close()
            inputStream.close()
            // The install result and error are only logged; the caller gets no success signal.
            val info = config.bundleInfos.first()
            info.install(
                outputFile.absolutePath
            ) { isSuccesss, error ->
                Logger.log(
                    "文件移动成功: ${outputFile.absolutePath} ${info.getFreePath()}"
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Logger.log("移动文件时出错: ${e.message}")
        }

    }
    /**
     * Returns "Unknown" both when versionName is null and when the package lookup fails.
     */
    fun getVersionName(context: Context): String {
        try {
            val packageInfo =
                context.packageManager.getPackageInfo(context.packageName, 0)
            return packageInfo.versionName ?: "Unknown" // 使用 versionName 获取版本号，如果为空则返回 "Unknown"
        } catch (e: PackageManager.NameNotFoundException) {
            return "Unknown" // 捕获异常，返回 "Unknown"
        }
    }

    /**
     * Any failure, whether a missing file or invalid JSON, is logged and gives null.
     */
    private fun loadJsonMap(filePath: String): Map<String, Any>? {
        try {
            // 从文件中读取内容
            val content = File(filePath).readText()

            // 将内容转化为 JSONObject
            val json = JSONObject(content)
            Logger.log(
                "json = ${json}",
                tag = "DOWNLOAD_TAG"
            )

            // 将 JSONObject 转化为 Map
            return jsonToMap(json)
        } catch (e: Exception) {
            Logger.log(
                "e = ${e.message}",
                tag = "DOWNLOAD_TAG"
            )
        }

        return null
    }

    /**
     * A shallow copy: nested objects and arrays stay JSONObject and JSONArray values, and a JSON
     * null stays JSONObject.NULL.
     */
    private fun jsonToMap(json: JSONObject): Map<String, Any> {
        val map = mutableMapOf<String, Any>()

        // 遍历 JSONObject 的每一项
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = json.get(key)
            map[key] = value
        }

        return map
    }

    /**
     * Decides at startup whether the packaged asset must be copied in. The asset's file name
     * serves as its version, for example "2.3.0.bundle" gives local version "2.3.0".
     */
    private fun checkBundleVersions(bundleName: String) {
        val bundleFirstPath = getFirstPath(bundleName)
        val bundleSecondPath = getSecondPath(bundleName)
        Logger.log("bundleFirstPath = $bundleFirstPath/$bundleName.bundle , bundleSecondPath = $bundleSecondPath/$bundleName.bundle")
        val bundleFirstVersion = readBundleVersion(bundleFirstPath+"/$bundleName"+".bundle")
        val bundleSecondVersion = readBundleVersion(bundleSecondPath+"/$bundleName"+".bundle")
        // first() throws NoSuchElementException when no root asset ends in ".bundle", including
        // when listing fails and returns an empty list.
        val localVersion = this.listAssetsWithSuffix(this.application, ".bundle").first()

        if (localVersion.isEmpty()) {
            delegate.report("ysrn_bundle_file_is_empty", null)
        }

// 获取版本号部分
        val localVersionName = localVersion.replace(".bundle", "")
        this.localVersion = localVersion

        Logger.log("check bundleFirstVersion = $bundleFirstVersion, bundleSecondVersion = $bundleSecondVersion , localVersion = $localVersionName")

// 检查并拷贝根目录文件
        if (needsCopy(
                bundleFirstVersion,
                bundleSecondVersion,
                localVersionName,
                this.listAssetsWithSuffix(this.application, ".bundle").first()
            )
        ) {

            // The full asset file name, suffix included, is both the asset opened and the name of
            // the copied file.
            installFromAssets(this.application, localVersion)
        }
    }

    /**
     * Returns true when neither slot has a version, or when the newer slot's version is lower than
     * the local asset version.
     */
    private fun needsCopy(
        bundleFirstVersion: String?,
        bundleSecondVersion: String?,
        localVersion: String,
        filterBundleName: String
    ): Boolean {
        if (bundleFirstVersion.isNullOrEmpty() && bundleSecondVersion.isNullOrEmpty()) {
            delegate.report(
                "ysrn_bundle_file_not_exists",
                mapOf("bundle_path" to filterBundleName)
            )
            return true
        }
        // A missing slot becomes "", which can still compare above a version. For example, first
        // "1.0", second null and local "1.2": "1.0" against "" compares "1" with "" as strings and
        // is positive, so the first slot is the better one. Its check "1.0" against "1.2" gives
        // -1, so firstValid is false and a copy is made.
        val bundleFirstVersion = bundleFirstVersion ?: ""
        val bundleSecondVersion = bundleSecondVersion ?: ""
        val bundleFirstValid = compareVersions(bundleFirstVersion, localVersion) >= 0
        val bundleSecondValid = compareVersions(bundleSecondVersion, localVersion) >= 0
        // Parsed as "if (first > second) firstValid else ((first == second && firstValid) ||
        // secondValid)". For example, first "1.0", second "1.3" and local "1.2" give secondValid
        // true, so no copy is made. Versions are compared part by part, numerically where both
        // parts are numbers.
        val bestBundleFirstVersion =
            if (compareVersions(bundleFirstVersion, bundleSecondVersion) > 0) bundleFirstValid else compareVersions(bundleFirstVersion, bundleSecondVersion) == 0 && bundleFirstValid || bundleSecondValid

        return !bestBundleFirstVersion
    }

    /**
     * Splits on dots and pads the shorter side with "0", so "1.2" equals "1.2.0". Parts that both
     * parse as Long compare numerically, so "1.10" is above "1.9". Other parts use
     * String.compareTo, so "2a" against "10" is positive because '2' > '1'. Callers rely only on
     * the sign of the result.
     */
    private fun compareVersions(first: String, second: String): Int {
        val a = first.split(".")
        val b = second.split(".")
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { "0" }
            val y = b.getOrElse(i) { "0" }
            val nx = x.toLongOrNull()
            val ny = y.toLongOrNull()
            val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
            if (c != 0) return c
        }
        return 0
    }

    /**
     * Lists only the root of assets and matches the suffix case-insensitively; an IOException
     * gives an empty list.
     */
    private fun listAssetsWithSuffix(context: Context, suffix: String): List<String> {
        return try {
            // 获取 assets 根目录中的所有文件和文件夹
            val assets = context.assets.list("") ?: emptyArray()

            // 过滤出以特定后缀结尾的文件
            val filteredFiles = assets.filter { it.endsWith(suffix, ignoreCase = true) }


            filteredFiles
        } catch (e: IOException) {
            // 捕获并打印异常，如果出现错误
            e.printStackTrace()
            emptyList() // 返回空列表，避免崩溃
        }
    }

    /**
     * Compares by RemoteBundleDetail equality; when no detail is stored, remove has nothing to do.
     */
    @Synchronized fun clearDetailIfChanged(name: String, detail: RemoteBundleDetail) {
        if(getDetail(name)!=detail){
            updateDetails.remove(name)
        }
    }

    fun getAppVersionWithCode(): String {
        return getVersionWithCode(this.application)
    }

    fun getVersionWithCode(context: Context): String {
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        val versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        val code = versionCode.ifEmpty { "0" }
        return "$versionName.$code"
    }

    /**
     * Fixed fallback values that ignore their argument, except getFileName.
     */
    object DefaultConfig {
        fun getDefaultUrls(bundleName: String?): List<String>? {
            return listOf("https://example.com")
        }
        fun getDefaultVersion(): String {
            return "1.0.0"
        }
        fun getVersionForPath(bundleName: String?): String? {
            return "1.0.0"
        }
        /**
         * Keeps the text after the last slash, so "a/b/c.bundle" gives "c.bundle"; text with no
         * slash is returned whole, and null stays null.
         */
        fun getFileName(bundleName: String?): String? {
            return bundleName?.substringAfterLast("/")
        }
    }

    fun getDetail(name: String): RemoteBundleDetail? {
        return updateDetails[name]
    }

    /**
     * A null detail leaves any stored detail in place.
     */
    private fun putDetail(bundleName: String, detail: RemoteBundleDetail?) {
        detail?.let { updateDetails[bundleName] = it }
    }

    /**
     * Returns a copy, so callers can iterate it while the set changes.
     */
    fun getListenersFor(name: String): List<BundleDetail> {
        return bundleListeners[name]?.toList() ?: emptyList()
    }

    /**
     * Passes url, md5 and the completion straight to the bridge; checkForUpdates expects the
     * completion to receive a downloaded file path or a throwable.
     */
    private fun downloadBundle(url: String?, md5: String?, completion: ((String?, Throwable?) -> Unit)?) {
        val delegate = BundleManager.delegate
        if (delegate != null) {
            Logger.log("调用下载")
            delegate.download(url, md5, completion)
        } else {
            // 处理错误：delegate为空或不支持此操作
            val error = Exception("Delegate not set or does not support download")
            completion?.invoke(null, error)
        }
    }

}
