package adconfig

import app.core.RemoteConfigManager

/**
 * The ad settings of the remote config (ad unit ids such as uni_app_open), read at each call.
 * An empty value counts as absent, as in FirebaseConfigSource.
 */
class AdRemoteConfigService {
    fun getConfigValues(): Map<String, Any?>? =
        RemoteConfigManager.instance.remoteConfig.all
            .mapValues { it.value.asString() }
            .filterValues { it.isNotEmpty() }
}
