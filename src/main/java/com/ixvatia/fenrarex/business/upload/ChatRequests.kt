package com.ixvatia.fenrarex.business.upload

import java.util.concurrent.ConcurrentHashMap

/**
 * Shared settings of the image uploads: the URLs already uploaded (local path to URL), the sizes
 * (px, longest side) of the uploaded copy and of the "original" copy, and where temporary storage
 * keys come from (set by [CloudUploadManager]).
 */
object ChatRequests {
    enum class CloudProvider { QCLOUD }

    val cache = ConcurrentHashMap<String, String>()

    var compressSize = 1280L

    var originalSize = 2560L

    /**
     * Asks for temporary keys for a provider and its params (COS_REGION, BUCKET_NAME); answers
     * SECRETID, SECRETKEY, TOKEN, STARTTIME, EXPIREDTIME, or null when none can be had.
     */
    var credentialProvider: (suspend (CloudProvider, Map<String, String>) -> Map<String, Any>?)? = null
}
