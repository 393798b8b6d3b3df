/*
 * Manages one named bundle across two install slots supplied by BundleManager, plus the shipped
 * copy at bundlePath. install unpacks a download into whichever slot is not active, then writes
 * version.json with complete set to true. checkComplete requires that marker before a slot's
 * version is read. needUpdate first checks BundleManager's detail version and minimum app version,
 * then returns false if any readable copy does not compare as -1 against that detail version.
 * Versions are read through BundleManager from the bundle file inside each path.
 */
package app.message

import com.google.gson.Gson
import com.ixvatia.reactnative.core.BundleManager
import com.ixvatia.reactnative.core.bridge.YSRNUtils
import common.Logger
import org.json.JSONObject
import java.io.File

open class BundleInfo(
    val name: String,
    val bundlePath: String?,
    val version: String = "",
    val supportUrls: List<String> = listOf(),
    val isBusy: Boolean = false,
    val usageInfos: List<BundleDetail> = listOf()
){

    private val cachePath: String
        get() = BundleManager.application.cacheDir.absolutePath

    /**
     * Any read failure yields null, so checkComplete treats an unreadable version.json the same as
     * a missing one.
     */
    private fun File.readTextOrNull():String? = try {
        readText()
    } catch (e: Exception) {
        null
    }

    fun activePath(): String? {
        // The slot in use is the bundlePath of the first listener registered under this name, and
        // null when there is none.
        return BundleManager.bundleListeners[name]?.firstOrNull()?.bundlePath
    }

    fun checkComplete(path: String): Boolean {
        val file = File(path, "version.json")
        if (!file.exists()) return false
        val content = file.readTextOrNull() ?: return false
        return try {
            // Only an explicit "complete": true counts; a missing key defaults to false, and
            // malformed JSON is caught below.
            JSONObject(content).optBoolean("complete", false)
        } catch (e: Exception) {
            false
        }
    }

    fun getFreePath(): String {
        // Alternates slots: if the active path is the first slot, the second is free; otherwise
        // the first is used, including when nothing is active.
        val usePath =
            if (activePath() == BundleManager.getFirstPath(name)) BundleManager
                .getSecondPath(
                    name
                )
            else BundleManager.getFirstPath(name)
        Logger.log("use freePath = $usePath")
        return usePath
    }

    fun install(
        downloadPath: String,
        completion: (Boolean, Throwable?) -> Unit
    ) {
        // 清理目录
        val freeDir = File(getFreePath())
        Logger.log("freeDir = $freeDir")
        // The free slot is wiped so files from an older install cannot mix with the new unzip.
        if (freeDir.exists()) {
            freeDir.deleteRecursively()
            Logger.log("install clear freePath[$name]: ${getFreePath()}")
        }
        Logger.log("install clear freePath[$name]: ${getFreePath()}")
        // 解压bundle
        Logger.log("install begin upzip[$name]: $downloadPath to ${getFreePath()}")
        val isUnzipSuccess = YSRNUtils.unzip(
            downloadPath,
            getFreePath()
        )
        Logger.log("install end upzip[$name]: $isUnzipSuccess")
        // 更新版本文件
        if (isUnzipSuccess) {
            val versionFile = File(getFreePath(), "version.json")
            val detail = BundleManager
                .getDetail(name)
            // Version fields come from BundleManager's detail for this name and fall back to empty
            // strings when it is null.
            val map = hashMapOf<String,Any>(
                "complete" to true,
                "version" to (detail?.version ?: ""),
                "mini_version" to (detail?.miniVersion ?: "")
            )
            Logger.log("install begin write file[$name]: $map")
            try {
                val json = Gson().toJson(map)
                Logger.log("install end write file[$name]: $json")
                versionFile.writeText(json)
                Logger.log("install write file success[$name]: $versionFile")
                Logger.log("install complete")
                completion.invoke(true, null)
            } catch (e: Exception) {
                Logger.log("install failed write file[$name]: $e")
                completion.invoke(false, e)
            }
        } else {
            Logger.log("install failed upzip[$name]: $isUnzipSuccess")
            completion.invoke(false, null)
        }
    }

    fun needUpdate(remoteDetail: RemoteBundleDetail?): Boolean {
        if (remoteDetail == null) return false

        // 检测是否最小应用版本
        val detail = BundleManager.getDetail(name)
        // An empty local detail version leaves nothing to compare against, so no update is
        // reported.
        if (detail?.version?.isEmpty() == true) {
            return false
        }
        if (detail?.miniVersion?.isNotEmpty() == true) {
            val appVersion = BundleManager.getAppVersionWithCode()
            val miniVersion = detail.miniVersion ?: ""
            // If compareVersions returns -1 for the app version against miniVersion, this bundle
            // is not updated.
            if (YSRNUtils.compareVersions(
                    appVersion,
                    miniVersion
                ) == -1
            ) {
                return false
            }
        }

        // 检测是否是最新版本
        val first = BundleManager.getFirstPath(name)
        var firstV = ""
        // Incomplete slots keep an empty version and are skipped by the checks below.
        if (checkComplete(first)) {
            firstV = getVersion(first)
        }
        val second = BundleManager.getSecondPath(name)
        var secondV = ""
        if (checkComplete(second)) {
            secondV = getVersion(second)
        }
        var originV = ""
        val origin = bundlePath?:""
        if (File(origin).exists()) {
            originV = getVersion(origin)
        }
        if (firstV.isNotEmpty()) {
            // The first copy, then the second, then the shipped one are compared in turn; the
            // first result other than -1 ends the check with false.
            if (YSRNUtils.compareVersions(
                    firstV,
                    detail?.version ?: ""
                ) != -1
            ) {
                return false
            }
        }
        if (secondV.isNotEmpty()) {
            if (YSRNUtils.compareVersions(
                    secondV,
                    detail?.version ?: ""
                ) != -1
            ) {
                return false
            }
        }
        if (originV.isNotEmpty()) {
            if (YSRNUtils.compareVersions(
                    originV,
                    detail?.version ?: ""
                ) != -1
            ) {
                return false
            }
        }

        // Reached only when every non-empty version compared as -1 against the detail version.
        return true
    }

    fun getVersion(path: String): String {
        Logger.log("path = $path , name = $name", tag = "DOWNLOAD_TAG")
        // For example, path "/data/a" and name "home" give "/data/a/home.bundle", and a null
        // version read becomes "".
        val versionPath = "$path/$name.bundle"
        Logger.log(
            "bundlePath = $versionPath applicationInfo.dataDir",
            tag = "DOWNLOAD_TAG"
        )
        return BundleManager
            .readBundleVersion(versionPath) ?: ""
    }

}
