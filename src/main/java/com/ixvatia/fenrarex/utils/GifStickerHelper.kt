/*
 * Caches GIF stickers as local files, keeps a most-recent-first list of URLs, reports copy events
 * and commits a file to the active input connection as rich content. downloadGif fetches through
 * Glide, sniffs the image header to choose an extension and copies the result into an app external
 * directory. It then records two MMKV entries, URL to path and path to URL, which showCachedGif,
 * clearCachedFile and trackGifCopy read back. The recent list is stored as a JSON array that
 * promoteRecentUrl reorders through getRecentUrls and saveRecentUrls.
 */
package com.ixvatia.fenrarex.utils

import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputContentInfo
import android.widget.ImageView
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.google.common.reflect.TypeToken
import com.google.gson.Gson
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.function.FenrarexInputMethodService
import com.ixvatia.utils.MmkvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import notifier.GeneratingNotifier
import timber.log.Timber
import java.io.File
import java.io.FileInputStream

object GifStickerHelper {

    private const val GIF_DIR_NAME = "gif_stickers"
    /**
     * Prefix for both directions of the mapping: followed by a remote URL it holds the local path,
     * and followed by a local absolute path it holds the remote URL.
     */
    private const val CACHE_KEY_GIF_URL_PREFIX = "cache_key_gif_url_"
    private const val CACHE_KEY_GIF_RECENT_LIST = "cache_key_gif_recent_list"

    // 缓存清除
    fun clearCachedFile(context: Context, gifUrl: String) {
        // When no path is stored nothing is deleted, but the key removal below still runs.
        val filePath = MmkvStore.getInstance().getString("${CACHE_KEY_GIF_URL_PREFIX}$gifUrl")
        filePath?.let { File(it).delete() }
        MmkvStore.getInstance().remove("${CACHE_KEY_GIF_URL_PREFIX}$gifUrl")
    }

    // 加载缓存图片
    fun showCachedGif(context: Context, gifUrl: String, targetView: ImageView) {
        // Loads the remote URL when no path is stored or the stored file is gone, so a stale entry
        // still shows the image.
        val cachedFilePath =
            MmkvStore.getInstance().getString("${CACHE_KEY_GIF_URL_PREFIX}$gifUrl")?.let { File(it) }?.takeIf { it.exists() }
        Glide.with(context)
            .load(cachedFilePath ?: gifUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(targetView)
    }

    // 上报 GIF 复制事件
    fun trackGifCopy(gifUrl: String, searchString: String, type: String) {
        // An empty search string reports the type instead: search "" with type "trending" logs
        // content "trending".
        val content = if (searchString.isEmpty()) type else searchString
        // 本地路径时取回原始的网络地址
        val url = if (gifUrl.startsWith("/storage/emulated/0/Android/data/")) {
            // Reads the reverse entry that downloadGif writes under the absolute path, so a local
            // file reports its original URL; when there is no entry, url is logged as empty.
            MmkvStore.getInstance().getString("${CACHE_KEY_GIF_URL_PREFIX}${File(gifUrl).absolutePath}")
        } else {
            gifUrl
        }
        AnalysisManager.getInstance().log(
            "keyboard_GIF_select_to_copy",
            mapOf("content" to content, "url" to url.orEmpty())
        )
    }

    // 下载并缓存图片
    suspend fun downloadGif(context: Context, gifUrl: String): File? =
        withContext(Dispatchers.IO) {
            // A failure in lookup, download, detection or copying is logged and returns null
            // instead of propagating.
            try {
                // 检查是否已经是本地路径
                if (gifUrl.startsWith("/storage/emulated/0/Android/data/")) {
                    Timber.v("图片已是本地路径，无需保存: $gifUrl")
                    return@withContext File(gifUrl)
                }

                // 检查是否已经缓存
                val existingFilePath = MmkvStore.getInstance().getString("cache_key_gif_url_$gifUrl")
                // A recorded path whose file no longer exists falls through to a fresh download,
                // which rewrites both entries.
                if (existingFilePath != null) {
                    val existingFile = File(existingFilePath)
                    if (existingFile.exists()) {
                        Timber.v("图片已存在本地路径，无需下载: $existingFilePath")
                        return@withContext existingFile
                    } else {
                        Timber.v("图片本地缓存文件不存在，重新下载: $existingFilePath")
                    }
                }

                // 直接下载图片
                val downloadedFile = Glide.with(context)
                    .downloadOnly()
                    .load(gifUrl)
                    .submit(SIZE_ORIGINAL, SIZE_ORIGINAL)
                    .get()

                // 动态检测图片类型并确定后缀名
                val mimeType = mimeTypeOf(detectImageType(context, downloadedFile))
                val extension = when (mimeType) {
                    "image/gif" -> "gif"
                    "image/jpeg" -> "jpg"
                    "image/png" -> "png"
                    else -> "dat"
                }

                // 保存到目标文件
                val cacheDir = File(context.getExternalFilesDir(null), GIF_DIR_NAME)
                if (!cacheDir.exists()) cacheDir.mkdirs()

                // The name is the URL's hash code, so the same URL maps to the same file, and
                // overwrite = true replaces an earlier copy.
                val fileName = "${gifUrl.hashCode()}.$extension"
                val filePath = File(cacheDir, fileName)

                // Copy the downloaded file to the target location
                downloadedFile.copyTo(filePath, overwrite = true)

                // The forward key lets later calls reuse the file; the reverse key lets
                // trackGifCopy recover the URL from the path.
                MmkvStore.getInstance().putString("cache_key_gif_url_$gifUrl", filePath.absolutePath)
                MmkvStore.getInstance().putString("cache_key_gif_url_${filePath.absolutePath}", gifUrl)
                Timber.v("图片已成功保存到本地路径: ${filePath.absolutePath}")
                return@withContext filePath
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.d("图片保存失败:$e")
                null
            }
        }

    // 保存最近列表
    fun saveRecentUrls(list: List<String>) {
        val json = Gson().toJson(list)
        MmkvStore.getInstance().putString(CACHE_KEY_GIF_RECENT_LIST, json)
        Timber.v("缓存图片列表: $list")
    }

    // 获取最近的gif图片列表
    fun getRecentUrls(): List<String> {
        // With no stored list, the default "[]" yields an empty list.
        val json = MmkvStore.getInstance().getString(CACHE_KEY_GIF_RECENT_LIST, "[]") ?: "[]"
        val type = object : TypeToken<List<String>>() {}.type
        return Gson().fromJson(json, type)
    }

    /** 判断 MIME */
    private fun mimeTypeOf(type: ImageType): String = when (type) {
        ImageType.GIF -> "image/gif"
        ImageType.JPEG -> "image/jpeg"
        ImageType.PNG -> "image/png"
        else -> "image/png"
    }

    /**  检测具体格式 */
    private fun detectImageType(context: Context, file: File): ImageType {
        // Asks each parser registered with Glide in turn over one stream and keeps the first
        // answer that is not UNKNOWN; if none recognises the data, the result is UNKNOWN.
        val parsers = Glide.get(context).registry.imageHeaderParsers
        return FileInputStream(file).use { stream ->
            parsers.firstNotNullOfOrNull { parser ->
                parser.getType(stream).takeIf { it != ImageType.UNKNOWN }
            } ?: ImageType.UNKNOWN
        }
    }

    /** FileProvider */
    private fun getFileUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)

    /** 复制到输入框 */
    fun copyGifToInputField(context: Context, filePath: String) {
        // Commits are attempted only on API 25 and above; on older versions the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            try {
                val file = File(filePath)
                if (!file.exists()) {
                    Timber.v("File not found: $filePath")
                    return
                }

                // The authority must match a FileProvider declared as packageName plus
                // ".fileprovider"; otherwise getUriForFile throws and the catch shows the message.
                val uri = getFileUri(context, file)
                val description = ClipDescription(
                    "Image",
                    arrayOf("image/jpeg", "image/png", "image/gif")
                )

                // 从 FenrarexInputMethodService 获取 InputConnection
                val inputConnection = FenrarexInputMethodService.inputConnection
                Timber.v("inputConnection:$inputConnection")
                // When inputConnection is null, the commit below is skipped without any message.
                val inputContentInfo = InputContentInfo(uri, description, null)
                Timber.v("inputContentInfo:$inputContentInfo")

                // 尝试提交内容
                inputConnection?.commitContent(
                    inputContentInfo,
                    InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION,
                    null
                )
            } catch (t: Throwable) {
                t.printStackTrace()
                t.printStackTrace()
                Timber.d("copyImage error: $t")
                // 在这里处理错误，比如弹出 toast
                StringUtils.getString(R.string.gif_not_support)?.takeIf {
                    it.isNotBlank() && it.lowercase() != "null"
                }?.let {
                    GeneratingNotifier.show(it)
                }
            }
        }
    }

    // 修改图片在缓存中的顺序
    fun promoteRecentUrl(clickedImageUrl: String) {
        // 从缓存中获取当前的图片列表
        val recent = getRecentUrls().toMutableList()
        Timber.v("从缓存中获取到的图片列表: $recent")

        // 检查点击的图片URL是否已存在，若存在则移除
        val index = recent.indexOf(clickedImageUrl)
        // Removing first keeps each URL once: ["a","b","c"] with click "b" becomes ["b","a","c"],
        // and a new "d" gives ["d","a","b","c"]; the length is not capped.
        if (index != -1) recent.removeAt(index)

        // 将点击的图片URL放到列表的第一个位置
        recent.add(0, clickedImageUrl)
        Timber.v("更新本地图片的顺序，当前列表: $recent")

        // 保存更新后的列表
        saveRecentUrls(recent)
    }

}
