package com.ixvatia.fenrarex.business.upload

/**
 * The kinds of image the app uploads; a CDN token is asked for per kind (the upload tags "profile"
 * and "chat").
 */
object MZUploadManager {
    enum class UploadType { PROFILE, CHAT }
}
