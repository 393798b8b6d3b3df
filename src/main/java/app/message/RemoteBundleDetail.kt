/*
 * Describes a remote bundle and builds one from a loosely typed map.
 */
package app.message

/**
 *desc   : 远程Bundle包的信息
 */
data class RemoteBundleDetail(
    var version: String,
    var md5: String,
    var url: String,
    var miniVersion: String,
    var size: String,
    var isDownloading: Boolean,
) {

    companion object {
        /**
         * Each field falls back to an empty string, or false for isDownloading, when its key is
         * missing, null or another type, so a numeric size like 1024 becomes "". The miniVersion
         * value is read from the key mini_version.
         */
        fun initWithDictionary(dictionary: Map<String, Any?>): RemoteBundleDetail {
            val version = dictionary["version"] as? String ?: ""
            val md5 = dictionary["md5"] as? String ?: ""
            val url = dictionary["url"] as? String ?: ""
            val miniVersion = dictionary["mini_version"] as? String ?: ""
            val size = dictionary["size"] as? String ?: ""
            val isDownloading = dictionary["isDownloading"] as? Boolean ?: false
            return RemoteBundleDetail(version, md5, url, miniVersion, size, isDownloading)
        }
    }
}
