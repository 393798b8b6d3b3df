/*
 * Wraps the Firebase Remote Config singleton: init applies fetch settings and in-app defaults,
 * starts a fetch-and-activate and subscribes to real-time updates. The fetch callback and the
 * update listener both copy active values into a shared string cache, which getRemoteConfigMap
 * exposes. getRemoteString and getRemoteMap instead read the active config directly, and
 * getRemoteMap decodes JSON with a lazily built Gson. The cache stays empty until a fetch made
 * through init succeeds.
 */
package app.core

import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.remoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ixvatia.fenrarex.AppConfig
import com.ixvatia.fenrarex.R
import remoteconfig.FirebaseConfigSource
import timber.log.Timber
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * - Description: 远程服务
 */
object RemoteConfigManager {
    /**
     * Key to string value; written from the fetch executor thread and from update callbacks, so it
     * is a concurrent map.
     */
    private val cache = ConcurrentHashMap<String, String>()

    /** The manager itself, for callers that reach it as RemoteConfigManager.instance. */
    val instance: RemoteConfigManager
        get() = this

    /**
     * The tasks started here run without waiting on one another; abTesting.listener, when set,
     * hears each key a real-time update changes.
     */
    fun init(abTesting: FirebaseConfigSource) {
        "Firebase fetch".logAux()
        val configSettings = remoteConfigSettings {
            // 单位秒 3600 1小时
            minimumFetchIntervalInSeconds = if (AppConfig.DEBUG){
                // Zero in debug lets every fetch reach the server, while otherwise values younger
                // than an hour are served locally.
                0
            }else{
                3600
            }
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            .addOnCompleteListener { task ->
                logActivateResult(task)
            }
        // A one-off thread for the fetch callback, shut down in finally once the callback ends,
        // even if logging throws.
        val fetchExecutor = Executors.newSingleThreadExecutor()
        remoteConfig.fetchAndActivate().addOnCompleteListener(fetchExecutor) { task ->
            try {
                logFetchResult(task)
            } finally {
                fetchExecutor.shutdown()
            }
        }
        remoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
            override fun onUpdate(configUpdate: ConfigUpdate) {
                // Without a listener the update is not activated here, so cache and the active
                // values stay as they were.
                if (abTesting.listener != null) {
                    remoteConfig.activate().addOnCompleteListener { task ->
                        if (task.isSuccessful) {
                            // Only the keys named in the update are refreshed, and each is stored
                            // in cache before the listener hears of it.
                            configUpdate.updatedKeys.forEach { key ->
                                val value = remoteConfig.getValue(key)
                                cache[key] = value.asString()
                                abTesting.listener?.invoke(key)
                                "Updated key: $key with value: ${value.asString()}".logAux()
                            }
                        }
                    }
                }
            }

            override fun onError(error: FirebaseRemoteConfigException) {
                "Config update error with code: ${error.code} $error".logAux()
            }
        })
    }

    val remoteConfig: FirebaseRemoteConfig by lazy {
        com.google.firebase.Firebase.remoteConfig
    }

    private fun logActivateResult(task: Task<Void>) {
        if (task.isSuccessful) {
            val msg = "读取本地配置 Success"
            msg.logAux()
        } else {
            val msg = "读取本地配置 Fail"
            msg.logAux()
        }
    }

    private fun logFetchResult(task: Task<Boolean>) {
        "获取数据 ".logAux()
        if (task.isSuccessful) {
            val isChange = task.result
            val map = remoteConfig.all
            // An empty result leaves the previous cache untouched; otherwise the cache is cleared
            // and rebuilt from every active key.
            if (map.isEmpty()) {
                "获取配置数据为0".logAux()
                return
            }
            cache.clear()
            map.forEach {
                val data = it.value.asString()
                cache[it.key] = data
            }
            "获取后的数据 :$cache".logAux()
            ("Test data = " + remoteConfig.getString("keyboardPickup_prompt")).logAux()
        } else {
            "获取配置失败 ${task.exception}".logFirebaseMD()
        }
    }

    private val gsonLazy: Lazy<Gson> = lazy {
        Gson()
    }
    val gson: Gson
        get() = gsonLazy.value

    private val typeLazy: Lazy<Type> = lazy {
        // The TypeToken subclass keeps the generic Map<String, Any>, so Gson yields nested maps
        // and lists with numbers as Double, e.g. {"a":1} becomes a=1.0.
        object : TypeToken<Map<String, Any>>() {}.type
    }

    val mapType: Type
        get() = typeLazy.value


    /**
     * 获取远程配置 Map
     * */
    fun getRemoteConfigMap(): Map<String, String> {
        "firebaseRemoteConfigMap = $cache".logAux()
        // Returns the live map, so later fetches and updates show through to the caller.
        return cache
    }

    /**
     * 获取远程配置数据
     */
    fun getRemoteString(key: String): String? {
        "firebaseRemoteConfigMap = $cache".logAux()
        // Reads the active config rather than cache.
        return remoteConfig.getString(key)
    }

    /**
     * 获取远程配置 Map
     */
    fun getRemoteMap(key: String): Map<String, Any> {
        "select key: $key".logAux()
        // An empty value and any failure, such as malformed JSON, both yield an empty map instead
        // of throwing.
        return try {
            val jsonString = remoteConfig.getString(key)
            if (jsonString.isEmpty()) {
                LinkedHashMap<String, Any>()
            } else {
                gson.fromJson<Map<String, Any>>(jsonString, mapType).also {
                    "key: $key, result: $it".logAux()
                }
            }
        } catch (e: Exception) {
            LinkedHashMap<String, Any>()
        }
    }

    // 非空白时输出日志
    private fun String?.logAux() {
        // Null or blank messages are dropped; the rest go to Timber at verbose level.
        if (!this.isNullOrBlank()) {
            Timber.v(this)
        }
    }

    private fun String?.logFirebaseMD() {
        if (!this.isNullOrBlank()) {
            Timber.d(this)
        }
    }
}
