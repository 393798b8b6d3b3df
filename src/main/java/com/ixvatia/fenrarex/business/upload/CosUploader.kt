/*
 * Uploads images picked in the app to a COS bucket and hands back an access link through
 * callbacks. A single file is compressed by Luban, shrunk again by ImageCompressor, and sent
 * through a TransferManager built from the shared CosConfigProvider. On success the link is cached
 * by source path, and a larger copy of the original is uploaded in the background and reported to
 * analytics. Batch uploads run each file as a coroutine, at most five at once, by adapting the
 * callback path into a suspend call. CosConfigProvider holds the server config map that every
 * upload replaces, and it supplies session credentials.
 */
package com.ixvatia.fenrarex.business.upload

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.tencent.cos.xml.CosXmlServiceConfig
import com.tencent.cos.xml.CosXmlSimpleService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials
import com.tencent.qcloud.core.auth.SessionQCloudCredentials
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.imageselector.internal.entities.AlbumFile
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import image.ImageCompressor
import java.io.File
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.Semaphore
import kotlin.concurrent.thread
import kotlin.io.deleteRecursively
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import ck.FileUtil

/** Logs the message only when it is not null or blank. */
private fun logIfNotBlank(message: String?) {
    if (!message.isNullOrBlank()) {
        Timber.v(message)
    }
}

/**
 * Holds no state of its own: the upload cache and size limits live in ChatRequests, and the COS
 * client lives in the shared CosConfigProvider.instance.
 */
class CosUploader : Uploader {
    /**
     * Used as Luban's filter, so a false result leaves the source uncompressed. A null or empty
     * path gives false, "IMG.GIF" gives false because the check is lowercased with Locale.ROOT,
     * and "a.jpg" gives true.
     */
    private fun isNotGif(path: String?): Boolean {
        return if (TextUtils.isEmpty(path)) {
            false
        } else {
            val lowerCase = path?.lowercase(Locale.ROOT)
            return if (lowerCase != null) {
                !lowerCase.endsWith(".gif")
            } else {
                true
            }
        }
    }

    /**
     * Returns as soon as compression is started, not when the upload ends, so callers must rely on
     * the callback. The callback gets a link and null on success, or null and the error from
     * compression or upload.
     */
    override suspend fun uploadFile(
        serverConfig: HashMap<String, Any>,
        uri: Uri,
        filePath: String,
        fileName: String,
        mimeType: String,
        features: String,
        callback: (String?, Throwable?) -> Unit
    ) {
        // 检查是否已经上传过
        val checkEnabled = ChatRequests.cache.get(filePath) as String?
        Timber.v(ChatRequests.cache.toString())
        // A cached link for the same filePath skips compression and upload entirely. An empty or
        // missing entry falls through to a fresh upload.
        if(checkEnabled?.isNotEmpty() == true) {
            logIfNotBlank(checkEnabled)
            callback(checkEnabled, null)
            return
        }
        // ignoreBy(500) is Luban's size threshold in kilobytes; smaller images and GIFs (through
        // the filter) reach onSuccess without being recompressed.
        Luban.with(BaseApp.requireInstance())
            .load(uri)
            .ignoreBy(500)
            .filter { path -> isNotGif(path) }
            .setTargetDir(FileUtil.getExternalFileDir("compress").absolutePath)
            .setCompressListener(object : OnNewCompressListener {
                override fun onStart() {
                    Timber.v("压缩开始前调用，可以在方法内启动 loading UI")
                }

                override fun onError(source: String, e: Throwable?) {
                    Timber.v("当压缩过程出现问题时调用 $source ${e?.message}")
                    callback(null, e)
                }

                override fun onSuccess(source: String, compressFile: File) {
                    logIfNotBlank("")
                    // The second pass writes into the same compress directory under the caller's
                    // fileName, so two uploads with the same name share one output file.
                    val outputPath =
                        FileUtil.getExternalFileDir("compress").absolutePath +
                                "/" +
                                fileName
                    val inputFile = compressFile
                    val outputFile = File(outputPath)
                    val compressedFile =
                        ImageCompressor.compressImage(
                            inputFile,
                            ChatRequests.compressSize.toInt(),
                            ChatRequests.compressSize.toInt(),
                            outputFile
                        )
                    Timber.v("$compressedFile")
                    // Falls back to Luban's output when ImageCompressor returns null or when
                    // FileProvider rejects the path. FileProvider throws IllegalArgumentException
                    // for files outside its configured roots.
                    val fileUri: Uri =
                        try {
                            compressedFile?.let {
                                getFileUri(BaseApp.requireInstance(), it)
                            }
                                ?: getFileUri(BaseApp.requireInstance(), compressFile)
                        } catch (e: Exception) {
                            getFileUri(BaseApp.requireInstance(), compressFile)
                        }
                    // compressFile is passed on so uploadUri can clear it once the upload has
                    // succeeded.
                    uploadUri(
                        fileUri,
                        filePath,
                        fileName,
                        serverConfig,
                        compressFile,
                        features,
                        callback
                    )
                }
            })
            .launch()
    }

    /**
     * The callback list has one pair per input file, in input order, because awaitAll keeps the
     * order of the deferreds.
     */
    override suspend fun uploadFiles(
        serverConfig: HashMap<String, Any>,
        list: List<AlbumFile>,
        callback: (List<Pair<String?, Throwable?>>) -> Unit
    ) {
        try {
            // An empty selection answers at once with an empty list instead of starting any
            // upload.
            if (list.isEmpty()) {
                callback(arrayListOf())
                return
            }
            val result =
                uploadAllFiles(list, serverConfig) { serverConfig, uri, filePath, fileName, mimeType ->
                    uploadSingleFileSuspend(serverConfig, uri, filePath, fileName, mimeType)
                }
            result.forEachIndexed { index, (url, exception) ->
                if (exception != null) {
                    Timber.v("${list[index]} upload failed: ${exception?.message}")
                } else {
                    Timber.v("${list[index]} uploaded successfully: $url")
                }
            }
            callback(result)
        } catch (e: Exception) {
            // A failure outside the per-file handling reports an empty list, so callers cannot
            // tell which files were uploaded.
            callback(arrayListOf())
        }
    }

    /** Delete the files in directory */
    fun deleteDirectoryContents(directory: File = FileUtil.getExternalFileDir("compress")): Boolean {
        // Deletes files only and leaves the directory itself and its subdirectories in place. A
        // missing path or a non-directory returns false.
        if (!directory.exists() || !directory.isDirectory) {
            Timber.v("目录不存在或不是有效的目录")
            return false
        }
        val files = directory.listFiles() ?: return false
        // Stops at the first file that cannot be deleted and returns false, leaving the remaining
        // entries untouched.
        for (file in files) {
            if (file.isDirectory) {
                // 递归删除子目录的内容
                deleteDirectoryContents(file)
            } else {
                // 删除文件
                if (!file.delete()) {
                    Timber.v(file.absolutePath)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Empties the directory but keeps it. The result is false only when an exception is thrown, so
     * a path that does not exist still returns true.
     */
    fun deleteDirectoryByPath(directoryPath: String): Boolean {
        try {
            val directory = File(directoryPath)
            if (directory.exists() && directory.isDirectory) {
                directory.listFiles()?.forEach {
                    if (it.isFile) {
                        it.delete()
                    } else if (it.isDirectory) {
                        it.deleteRecursively() // Kotlin内置扩展函数，递归删除文件夹
                    }
                }
            }
            return true
        } catch (e: Exception) {
            logIfNotBlank("${e.message}")
            return false
        }
    }

    /** ---------- CosXml impl ---------- */
    fun createTransferManager(provider: CosConfigProvider): TransferManager {
        // With these values, files above about 2 MB go as multipart uploads in 1 MB slices, so a 5
        // MB image is sent as five parts.
        val cfg =
            TransferConfig.Builder()
                .setDivisionForUpload(2L * 1024 * 1024)
                .setSliceSizeForUpload(1L * 1024 * 1024)
                .setForceSimpleUpload(false)
                .build()
        // Needs applyServerConfig to have run first; until then cosService is null.
        return TransferManager(provider.cosService, cfg)
    }

    private fun fileNameOf(path: String): String = File(path).name

    /**
     * The authority must match the FileProvider declared for this package, otherwise getUriForFile
     * throws.
     */
    fun getFileUri(context: Context, file: File): Uri {
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    /**
     * Uploads the compressed image, caches its link, and then starts the background upload of the
     * original.
     */
    private fun uploadUri(
        uri: Uri,
        filePath: String,
        fileName: String,
        serverConfig: HashMap<String, Any>,
        compressFile: File,
        hintTypeForPay: String,
        callback: (String?, Throwable?) -> Unit
    ) {
        Timber.v("setup start")
        // Reconfigures the shared provider with this call's config and replaces its COS service.
        // Concurrent uploads therefore all use whichever config was applied last.
        val cosProvider = CosConfigProvider.instance.applyServerConfig(serverConfig)
        Timber.v("setup end")
        val transferManager = createTransferManager(provider = cosProvider)
        val bucket = cosProvider.bucketName
        // The object key is the bare file name with no folder prefix, so a file with the same name
        // replaces an existing object.
        val cosPath = fileName
        Timber.v("$uri bucket = $bucket cosPath = $cosPath")
        val request = transferManager.upload(bucket, cosPath, uri, null)
        request.setCosXmlResultListener(
            object : CosXmlResultListener {
                override fun onFail(
                    request: CosXmlRequest,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    // A client-side error is reported when present. Otherwise the service error is
                    // passed to the callback, and that may be null.
                    clientException?.let {
                        Timber.v("上传失败 clientException ${it.errorCode} msg = ${it.message}")
                        it.printStackTrace()
                        callback(null, it)
                    }
                        ?: run {
                            Timber.v("上传失败 serviceException ${serviceException?.errorCode} msg = ${serviceException?.message}")
                            serviceException?.printStackTrace()
                            callback(null, serviceException)
                        }
                }

                override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                    try {
                        val taskResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                        val accessUrl = result.accessUrl
                        Timber.v(
                            "$accessUrl ?cosBucket=${request.bucket} &cosFile= ${
                                accessUrl.substringAfter("")
                            }"
                        )
                        Timber.v("request${request.bucket}")
                        val softwareHdUrl =
                            "$accessUrl?cosBucket=${request.bucket}&cosFile=${accessUrl.substringAfter("")}"
                        // Caching under the local source path is what lets a later uploadFile with
                        // the same path return this link without uploading again.
                        ChatRequests.cache.put(filePath, softwareHdUrl)
                        // The caller is answered before the original is uploaded, so a failure in
                        // the background step never reaches this callback.
                        callback(softwareHdUrl, null)
                        // Runs on a plain thread because ImageCompressor and the setup in
                        // uploadOriginal block, while this listener is driven by the COS SDK.
                        thread {
                            // upload original image
                            val outputPath =
                                FileUtil.getExternalFileDir("compress").absolutePath +
                                        "/orignal" +
                                        "/" +
                                        fileName
                            val inputFile = File(filePath)
                            val outputFile = File(outputPath)
                            // Re-encodes the untouched source file at ChatRequests.originalSize
                            // into a separate "orignal" subfolder, so it does not collide with the
                            // chat-size copy. A null result skips the original upload.
                            val compressedFile =
                                ImageCompressor.compressImage(
                                    inputFile,
                                    ChatRequests.originalSize.toInt(),
                                    ChatRequests.originalSize.toInt(),
                                    outputFile
                                )
                            compressedFile?.let {
                                uploadOriginal(it.absolutePath, fileName, serverConfig, hintTypeForPay)
                            }

                            deleteDirectoryContents(compressFile)
                        }
                    } catch (n: Exception) {
                        n.printStackTrace()
                        callback(null, n)
                    }
                }
            }
        )
    }

    /**
     * uploadFunction receives config, uri, path, file name and MIME type and must return the link
     * or throw. Each outcome becomes a (link, null) or (null, error) pair, so one failed file does
     * not cancel the others.
     */
    suspend fun uploadAllFiles(
        fileList: List<AlbumFile>,
        serverConfig: HashMap<String, Any>,
        uploadFunction:
            suspend (HashMap<String, Any>, Uri, String, String, String) -> String,
    ): List<Pair<String?, Throwable?>> {
        // The semaphore caps in-flight uploads at five. Because it is a blocking
        // java.util.concurrent.Semaphore, extra tasks hold Dispatchers.IO threads while they wait.
        val maxConcurrency = 5
        val semaphore = Semaphore(maxConcurrency)
        return coroutineScope {
            fileList
                .map { file ->
                    async(Dispatchers.IO) {
                        semaphore.acquire()
                        try {
                            val uri = file.uri
                            val filePath = file.path
                            val fileName = fileNameOf(file.path)
                            val mimeType = file.mimeType
                            val result =
                                uploadFunction(
                                    serverConfig,
                                    uri,
                                    filePath,
                                    fileName,
                                    mimeType
                                )
                            Pair(result, null)
                        } catch (e: Throwable) {
                            Pair(null, e)
                        } finally {
                            // Released in finally so a failed upload still frees its slot for the
                            // next file.
                            semaphore.release()
                        }
                    }
                }
                .awaitAll()
        }
    }

    /**
     * Failures here are only logged. On success an analytics event is sent and the local
     * re-encoded original is deleted.
     */
    private fun uploadOriginal(
        path: String,
        fileName: String,
        serverConfig: HashMap<String, Any>,
        features: String?
    ) {
        Timber.v("setup start")
        val cosProvider = CosConfigProvider.instance.applyServerConfig(serverConfig)
        Timber.v("setup end")
        val transferManager = createTransferManager(provider = cosProvider)
        val bucket = cosProvider.bucketName
        val cosPath = fileName
        Timber.v("orifin uplaod $path")
        // This overload uploads from a filesystem path rather than a content Uri.
        val request = transferManager.upload(bucket, cosPath, path, null)
        request.setCosXmlResultListener(
            object : CosXmlResultListener {
                override fun onFail(
                    request: CosXmlRequest,
                    clientException: CosXmlClientException?,
                    serviceException: CosXmlServiceException?
                ) {
                    clientException?.let {
                        Timber.v("上传失败 clientException ${it.errorCode} msg = ${it.message}")
                    }
                        ?: run {
                            Timber.v("上传失败 serviceException ${serviceException?.errorCode} msg = ${serviceException?.message}")
                        }
                }

                override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                    try {
                        val taskResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                        val accessUrl = result.accessUrl
                        Timber.v(
                            "$accessUrl ?cosBucket=${request.bucket} &cosFile= ${
                                accessUrl.substringAfter("")
                            }"
                        )
                        Timber.v("orifin uplaod $accessUrl")
                        Timber.v("request${request.bucket}")
                        val malk =
                            "$accessUrl?cosBucket=${request.bucket}&cosFile=${accessUrl.substringAfter("")}"
                        // detect_result is 0 when the built link is non-empty and the other fixed
                        // code otherwise. features falls back to "unknown" when null.
                        AnalysisManager.getInstance().report(
                            "app_image_detect_result",
                            hashMapOf(
                                "detect_result" to if(malk.isNotEmpty())0 else -30001,
                                "detect_content" to malk,
                                "detect_feature" to (features ?: "unknown"),
                                "detect_method" to "Upload"
                            ), false
                        )
                        // Deleted only on success, so a failed upload leaves the re-encoded
                        // original in the "orignal" folder.
                        File(path).delete()
                    } catch (n: Exception) {
                        n.printStackTrace()
                    }
                }
            }
        )
    }
    /**
     * 上传聊天相关文件到腾讯云COS
     * @param fileUri 文件的URI
     * @param filePath 文件路径
     * @param fileName 文件名
     * @param mimeType 文件MIME类型
     * @param callback 上传完成回调
     */
    private fun uploadChatFile(
        serverConfig: HashMap<String, Any>,
        fileUri: Uri,
        filePath: String,
        fileName: String,
        mimeType: String,
        callback: (String?, Throwable?) -> Unit
    ) {
        // 使用协程执行耗时的上传操作
        GlobalScope.launch(Dispatchers.IO) {
            // Runs in GlobalScope, so cancelling the awaiting coroutine does not stop the upload
            // itself.
            uploadFile(serverConfig, fileUri, filePath, fileName, mimeType, "chat") { url, error ->
                callback(url, error)
            }
        }
    }
    /**
     * 挂起版本的单文件上传（用于uploadFiles）
     * @return 上传成功返回URL，失败抛出异常
     */
    suspend fun uploadSingleFileSuspend(
        serverConfig: HashMap<String, Any>,
        uri: Uri,
        filePath: String,
        fileName: String,
        mimeType: String
    ): String = suspendCancellableCoroutine { continuation ->
        // 调用callback版本，通过回调获取结果
        uploadChatFile(serverConfig, uri, filePath, fileName, mimeType) { url, error ->
            if (error != null) {
                // No cancellation handler is registered, so the continuation is resumed only from
                // this callback.
                continuation.resumeWith(Result.failure(error))
            } else {
                // A missing link on success resumes with an empty string rather than a failure.
                continuation.resumeWith(Result.success(url ?: ""))
            }
        }
    }

    /**
     * Serves as both the holder of the server config and the credential provider passed to each
     * CosXmlSimpleService it creates.
     */
    class CosConfigProvider : BasicLifecycleCredentialProvider() {

        /**
         * Every getter below reads from this map, and applyServerConfig replaces it on every
         * upload.
         */
        var serverConfig: HashMap<String, Any> = HashMap()

        var region: String = ""

        val secretId
            get() = getConfigValue("SECRETID") as? String ?: ""

        val secretKey
            get() = getConfigValue("SECRETKEY") as? String ?: ""

        val bucketName
            get() = getConfigValue("BUCKET_NAME") as? String ?: ""

        /**
         * getConfigValue returns "" for a missing key, so a config without DISABLE_TEMP_TOKEN
         * casts to null here and yields false, which means temporary credentials are fetched.
         */
        val isTempTokenDisabled
            get() = getConfigValue("DISABLE_TEMP_TOKEN") as? Boolean ?: false

        val gegion
            get() = getConfigValue("COS_REGION") as? String ?: ""

        val publicHost
            get() = getConfigValue("PUBLIC_HOST") as? String ?: ""

        /**
         * Never returns null: an absent key maps to an empty string, and the typed getters then
         * apply their own defaults.
         */
        fun getConfigValue(key: String): Any {
            return serverConfig[key] ?: ""
        }

        /**
         * The config must contain COS_REGION and BUCKET_NAME for the service and the upload target
         * to be usable. The returned provider is this same shared instance.
         */
        fun applyServerConfig(config: HashMap<String, Any>): CosConfigProvider {
            this.serverConfig = config
            Timber.v("${serverConfig.keys}")

            // 更新cosService配置
            val region = gegion
            // Every request through this service uses HTTPS and the region from the new config.
            val putServerConfig = CosXmlServiceConfig.Builder().setRegion(region).isHttps(true).builder()
            cosService = CosXmlSimpleService(BaseApp.requireInstance(), putServerConfig, this)

            // 未禁用临时凭证时，重新获取临时凭证
            if (!isTempTokenDisabled) {
                Timber.v("fetchNewCredentials start")
                // Runs synchronously on the caller's thread and blocks until the credential
                // request finishes; the returned credentials are discarded here.
                fetchNewCredentials()
                Timber.v("fetchNewCredentials end")
            }

            return this
        }

        var cosService: CosXmlSimpleService? = null


        /** 实现BasicLifecycleCredentialProvider 自动临时密钥远程服务凭证 */
        override fun fetchNewCredentials(): QCloudLifecycleCredentials {
            logIfNotBlank("")
            // runBlocking ties up the calling thread while the suspend credential call runs.
            return runBlocking {
                // Without a credential provider in ChatRequests, the static SECRETID and SECRETKEY
                // from the config are used with a fixed token, valid from now plus 3600000 ms,
                // which is one hour.
                val cloudValidToken =
                    ChatRequests.credentialProvider
                        ?: return@runBlocking SessionQCloudCredentials(
                            secretId,
                            secretKey,
                            "SESSIONTOKEN",
                            System.currentTimeMillis(),
                            // 过期时间
                            System.currentTimeMillis() + 3600000
                        )
                var serverTempSecretId = secretId
                var serverTempSecretKey = secretKey
                var serverTempToken = "SESSIONTOKEN"
                var serverTempStartTime = System.currentTimeMillis()
                var serverTempExpiredTime = System.currentTimeMillis() + 3600000
                try {
                    // Asks for credentials scoped to this provider's region and bucket. Any
                    // exception is only logged, and the defaults above are used instead.
                    val map = cloudValidToken(
                        ChatRequests.CloudProvider.QCLOUD,
                        mapOf("COS_REGION" to gegion, "BUCKET_NAME" to bucketName)
                    )
                    Timber.v("${map?.keys}")
                    map?.let {
                        // Each field replaces its default only when present with the exact type.
                        // For example, a STARTTIME delivered as an Int instead of a Long keeps the
                        // current time.
                        serverTempSecretId = it["SECRETID"] as? String ?: serverTempSecretId
                        serverTempSecretKey = it["SECRETKEY"] as? String ?: serverTempSecretKey
                        serverTempStartTime = it["STARTTIME"] as? Long ?: serverTempStartTime
                        serverTempExpiredTime = it["EXPIREDTIME"] as? Long ?: serverTempExpiredTime
                        serverTempToken = it["TOKEN"] as? String ?: serverTempToken
                    }
                } catch (e: Exception) {
                    logIfNotBlank("${e.message}")
                }

                SessionQCloudCredentials(
                    serverTempSecretId,
                    serverTempSecretKey,
                    serverTempToken,
                    serverTempStartTime,
                    serverTempExpiredTime
                )
            }
        }

        companion object {
            /**
             * One provider serves the whole process, and uploadUri and uploadOriginal reconfigure
             * it on each call.
             */
            val instance = CosConfigProvider()
        }
    }
}
