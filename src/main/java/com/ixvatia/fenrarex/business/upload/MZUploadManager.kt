package com.ixvatia.fenrarex.business.upload

/**
 * The upload façade over the uploaders of this package. ImeHelper's token provider takes the kind
 * of upload it fetches credentials for.
 */
object MZUploadManager {
    enum class UploadType
}
