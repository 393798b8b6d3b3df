/*
 * Mutable settings for the React Native layer: the BundleInfo list, a base bundle path,
 * auto-update and dev flags, network credentials and URL schemes.
 */
package app.message

data class RNConfig(
    var bundleInfos: List<BundleInfo> = listOf(),
    var baseBundlePath: String = "",
    var enableBundleAutoUpdate: Boolean = true,
    var devMode: Boolean = false,
    var networkUsername: String = "",
    var networkSecret: String = "",
    var schemes: List<String> = listOf()
)
{
    override fun toString(): String {
        // Prints every property under the YSRNConfig label instead of the class name.
        return "YSRNConfig(bundleInfos=$bundleInfos, baseBundlePath=$baseBundlePath, enableBundleAutoUpdate=$enableBundleAutoUpdate, devMode=$devMode, networkUsername=$networkUsername, networkSecret=$networkSecret, schemes=$schemes)"
    }
}
