/*
 * Keeps a table of AI scene functions keyed by package name and answers lookups on it for the
 * keyboard's current app. The table is first filled from a bundled JSON asset when the object is
 * first used. requestAiScene can then replace it from the network, and falls back to the asset
 * when the server reports failure. resolveOpenKeyboardPackage maps the foreground package to a
 * table key and stores it, and buildTrackingParams copies that value into each map it builds.
 * getApplicationType matches searchText against per-function keywords, and getSceneIcon picks a
 * drawable for a package through the same table.
 */
package com.ixvatia.fenrarex.function.ai_management

import android.provider.Telephony
import app.http.ServiceFactory
import com.google.gson.Gson
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.ai_management.data.AISceneRepository
import com.ixvatia.fenrarex.function.ai_management.data.AISceneService
import com.ixvatia.fenrarex.function.ai_management.data.SceneEditType
import com.ixvatia.fenrarex.function.ai_management.data.entities.AISceneEntity
import com.ixvatia.fenrarex.function.ai_management.data.entities.Function
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import timber.log.Timber
import java.io.InputStreamReader
import java.util.Collections
import java.util.Locale

object AISceneManager {
    const val FACEBOOK_PACKAGE = "com.facebook.katana"
    const val MESSENGER_PACKAGE = "com.domobile.messenger"
    const val INSTAGRAM_PACKAGE = "com.instagram.android"
    const val WHATSAPP_PACKAGE = "com.whatsapp"
    const val SNAPCHAT_PACKAGE = "com.snapchat.android"
    const val TIKTOK_PACKAGE = "com.zhiliaoapp.musically"

    /**
     * Read once, when the object is initialised, so a later change of the default SMS app is not
     * seen here.
     */
    private val defaultSmsPackage =
        Telephony.Sms.getDefaultSmsPackage(BaseApp.requireInstance())
    val smsPackageName =
        defaultSmsPackage

    /**
     * Keys are each Function's packageName, with the "sms" placeholder already swapped for the
     * default SMS package. The linked map keeps the source list's order, so entry scans visit
     * functions in that order.
     */
    private val mFunctionMap =
        Collections.synchronizedMap(
            LinkedHashMap<String, Function>(),
        )

    /**
     * Set only by resolveOpenKeyboardPackage; until that runs it stays empty, and bundle_id is
     * sent empty.
     */
    var openKeyboardPackage = ""
    var configVersion: Int = 6

    var searchText: String = ""
    var extras: Map<String, Any>? = emptyMap()

    fun buildTrackingParams(
        scene: String? = null,
        appName: String? = null,
        functionName: String? = null,
        functionId: String? = null
    ): HashMap<String, String> {
        Timber.v("scene = $scene appName = $appName functionName = $functionName functionId = $functionId")

        // bundle_id is always present, while the other keys are added only when their argument is
        // non-empty. For example, scene "chat" with all other arguments null gives just bundle_id
        // and scene.
        val map = HashMap<String, String>()
        map["bundle_id"] = openKeyboardPackage
        if (!scene.isNullOrEmpty()) {
            map["scene"] = scene
        }
        if (!appName.isNullOrEmpty()) {
            map["app_name"] = appName
        }
        if (!functionName.isNullOrEmpty()) {
            map["function_name"] = functionName
        }
        if (!functionId.isNullOrEmpty()) {
            map["function_id"] = functionId
        }
        Timber.v("埋点参数数据 $map")
        return map
    }

    fun reset() {
    }

    fun getSceneIcon(packageName: String): Int {
        Timber.v("packageName 获取数据 = $packageName")
        val iconResId = getIconForPackage(packageName)
        return iconResId
    }

    fun getApplicationType(packageName: String): String? {
        try {
            // A package with no table entry yields null without scanning keywords.
            val function = mFunctionMap[packageName] ?: return null
            val content = function.let {
                for (item in it.aiFunctionList) {
                    val mKeyWordList =
                        item.aiFunctionSceneKeyWords.replace("，", ",").split(",")
                    Timber.v("it.aiFunctionSceneKeyWords = $mKeyWordList")
                    val keyWord =
                        mKeyWordList.firstNotNullOfOrNull {
                            if (it.isNotEmpty() && searchText.lowercase(Locale.getDefault()).contains(it.lowercase(Locale.getDefault()))) {
                                it
                            } else {
                                null
                            }
                        }
                    // A blank result skips this item. That happens when nothing matched; empty tokens,
                    // such as one from a trailing comma, never match.
                    if (keyWord.isNullOrEmpty()) {
                        continue
                    }
                    if (it.packageName == packageName) {
                        return@let item
                    }
                }
                return@let null
            }
            // Any exception during the scan is swallowed and the method returns null, the same as
            // no match.
            return content?.applicationType
        } catch (e: Exception) {
        }
        return null
    }

    fun getEditType(): SceneEditType = SceneEditType.DEFAULT

    fun getFunctionMap(): MutableMap<String, Function> = mFunctionMap

    // Returns -1, the tiles' "no local icon", when no known app icon matches the package
    private fun getIconForPackage(packageName: String): Int {
        // Pair order matters: when a function lists several known packages, the first pair here
        // whose key is in its list decides the icon.
        val packageIconMap =
            mapOf(
                smsPackageName to R.drawable.icon_ai_sence_message,
                FACEBOOK_PACKAGE to R.drawable.icon_ai_sence_facebook,
                SNAPCHAT_PACKAGE to R.drawable.icon_ai_sence_snapchat,
                TIKTOK_PACKAGE to R.drawable.icon_ai_sence_tiktok,
                WHATSAPP_PACKAGE to R.drawable.icon_ai_sence_wahtsapp,
                INSTAGRAM_PACKAGE to R.drawable.icon_ai_sence_instagram,
                MESSENGER_PACKAGE to R.drawable.icon_ai_sence_messager,
            )
        // The lookup goes through the table. If the asked package is in a function's
        // packageNameList, the icon comes from whichever known package that same list also holds,
        // so an alias package gets its group's icon.
        for (entry in mFunctionMap.entries) {
            if (entry.value.packageNameList.contains(packageName)) {
                val resId =
                    packageIconMap.keys
                        .find { entry.value.packageNameList.contains(it) }
                        ?.let {
                            packageIconMap[it]
                        }

                if (resId != null) {
                    return resId
                }
            }
        }
        return -1
    }

    fun loadDefaultConfig(): AISceneEntity? {
        try {
            val inputStream =
                BaseApp
                    .requireInstance()
                    .assets
                    .open("default_ai_scene_config.json")
            val reader = InputStreamReader(inputStream)

            val item = reader.use { Gson().fromJson(it, AISceneEntity::class.java) }

            // The asset uses "sms" as a placeholder, which is replaced with the device's default
            // SMS package so that keys match real package names.
            item.functionList.forEach {
                if (it.packageName == "sms") {
                    it.packageName = smsPackageName ?: it.packageName
                }
            }
            // The table is cleared only after parsing succeeds, so a missing or malformed asset
            // leaves the current contents in place. Functions sharing a packageName keep the last
            // one.
            mFunctionMap.clear()
            for (item in item.functionList) {
                mFunctionMap[item.packageName] = item
            }
            return item
        } catch (e: Exception) {
            // Any failure is only printed, and the caller gets null.
            e.printStackTrace()
        }
        return null
    }

    private suspend fun fetchSceneFunctions() {
        repository.getAiSceneFunctionList().apply {
            // Only a successful response with isSuc true replaces the table. isSuc false reloads
            // the asset, and network, server or unknown errors just log, keeping whatever the
            // table holds.
            when (this) {
                is ApiResponse.ResponseSuccess -> {
                    val item = body
                    Timber.tag(
                        "AISceneManagerTAG",
                    ).v("请求结果 ${item.isSuc} ${item.data} ${item.code} ${item.msg}")
                    if (item.isSuc) {
                        mFunctionMap.clear()
                        for (item in item.data.functionList) {
                            if (item.packageName == "sms") {
                                item.packageName = smsPackageName ?: item.packageName
                            }
                            mFunctionMap[item.packageName] = item
                        }
                    } else {
                        Timber.tag(
                            "AISceneManagerTAG",
                        ).v("请求失败")
                        // loadDefaultConfig clears and refills the table itself, so nothing more
                        // is needed here.
                        loadDefaultConfig()
                    }
                }

                is ApiResponse.NetworkError -> {
                    Timber.tag(
                        "AISceneManagerTAG",
                    ).v("网络失败 ${body?.message}")
                }

                is ApiResponse.ServerError -> {
                    Timber.tag(
                        "AISceneManagerTAG",
                    ).v("服务失败 ${code} ${rawResponse?.message}")
                }

                is ApiResponse.UnknownError -> {
                    Timber.tag(
                        "AISceneManagerTAG",
                    ).v("未知错误 ${code} ${rawResponse?.message}")
                }
            }
        }
    }

    fun resolveOpenKeyboardPackage(packageName: String?) {
        // Null or empty input leaves the previous value untouched.
        if (packageName.isNullOrEmpty()) {
            return
        }
        Timber.v("packageName 0 = $packageName")

        // The default SMS app is stored as "sms", not as its package name.
        if (packageName == smsPackageName) {
            openKeyboardPackage = "sms"
            return
        }
        // The raw package is kept when no table entry claims it, so tracking still gets the real
        // package.
        openKeyboardPackage = packageName
        if (mFunctionMap.containsKey(packageName)) {
            Timber.v("packageName 1 = $packageName")
            openKeyboardPackage = packageName
            return
        }
        // An alias package resolves to the key of the first function whose packageNameList
        // contains it. For example, a package listed under key "a" stores "a".
        val entry = mFunctionMap.entries.find {
            val value = it.value
            Timber.v("packageName = $packageName, list = ${value.packageNameList}")
            value.packageNameList.contains(packageName)
        }
        entry?.let {
            openKeyboardPackage = it.key
            Timber.v("packageName 2 = ${it.key}")
        }
        Timber.v("packageName 3 openKeyboardPackageName = $openKeyboardPackage defaultSmsAppPackageName = $defaultSmsPackage")
    }

    suspend fun requestAiScene() {
        Timber.tag("AISceneManagerTAG").v("Ai scene request")
        Timber.tag("AISceneManagerTAG").v("start Ai scene request")
        fetchSceneFunctions()
    }

    /**
     * Lazy, so the network service is created only on the first requestAiScene call, not during
     * object initialisation.
     */
    private val repository: AISceneRepository by lazy {
        AISceneRepository(RetrofitSceneService())
    }

    /**
     * Runs after the property initialisers above it, so mFunctionMap and smsPackageName already
     * exist when loadDefaultConfig uses them. Moving this block above them would touch
     * uninitialised fields.
     */
    init {
        val item = loadDefaultConfig()
        Timber.v("item = $item ")
        item?.let {
            mFunctionMap.clear()
            for (item in it.functionList) {
                mFunctionMap[item.packageName] = item
            }
        }
        Timber.v("cacheAISenseMap = ${mFunctionMap.size} list = $mFunctionMap")
    }

    /**
     * Adapts the service that ServiceFactory builds for AISceneService to the repository's
     * constructor, forwarding the single call unchanged.
     */
    private class RetrofitSceneService : AISceneService {
        private val service = ServiceFactory.createService(AISceneService::class.java)

        override suspend fun getAiSceneFunctionList():
            ApiResponse<BaseResponse<AISceneEntity>, ErrorResponse> = service.getAiSceneFunctionList()
    }
}
