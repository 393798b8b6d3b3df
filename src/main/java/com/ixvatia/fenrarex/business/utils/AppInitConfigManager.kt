/*
 * Loads the app's startup config, showing cached data first and then fresh data. fetchConfig posts
 * Loading, then any JSON copy cached in MMKV, then the server response, and it saves each
 * successful response back to MMKV. Every post of words goes through mergeCallWords, which builds
 * the tab list and also posts the raw operation call words to callWordsLiveData. Error is posted
 * only when no cached copy existed, so a failed request after a cache hit leaves the cached
 * Success in place. cachedConfig holds only the last config fetched from the network, never the
 * disk copy.
 */
package com.ixvatia.fenrarex.business.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.StringUtils
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import app.http.ServiceFactory
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.api.CommonService
import com.ixvatia.fenrarex.business.data.entities.AppInitConfigResponse
import com.ixvatia.fenrarex.business.data.repository.CommonRepository
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.GifTabState
import com.ixvatia.wanyu.data.BaseResponse
import timber.log.Timber
import kotlin.coroutines.cancellation.CancellationException

object AppInitConfigManager {

    /**
     * Holds only the operation call words, without the expression words or the recent tab.
     */
    private val mutableCallWords = MutableLiveData<List<String>>()
    val callWordsLiveData: LiveData<List<String>> = mutableCallWords

    /**
     * Tab list state: Loading, Success carrying the merged words, or Error.
     */
    private val callWordsState = MutableLiveData<GifTabState<List<String>>>()
    val callWordsStateLiveData: LiveData<GifTabState<List<String>>> = callWordsState

    private var cachedConfig: AppInitConfigResponse? = null

    private fun loadCachedConfig(): AppInitConfigResponse? {
        // A missing key and an empty stored string are both treated as having no cache.
        val cacheJson = mmkv.decodeString("appInitConfig", "") ?: ""
        return if (cacheJson.isNotEmpty()) {
            val result = Gson().fromJson(cacheJson, AppInitConfigResponse::class.java)
            Timber.v("获取 AppInitConfigResponse 缓存：$result")
            result
        } else {
            Timber.v("AppInitConfigResponse 缓存为空")
            null
        }
    }

    suspend fun fetchConfig() {
        // postValue hands values to the main thread, so fetchConfig can run on any dispatcher.
        // Posts made in quick succession can merge, so observers may see only the last one.
        callWordsState.postValue(GifTabState.Loading)
        val localConfig = loadCachedConfig()
        // Posts the disk copy first, so the UI has words before the network replies.
        localConfig?.let { config ->
            val cached = mergeCallWords(config)
            callWordsState.postValue(GifTabState.Success(cached))
        }
        try {
            when (val apiResponse = repository.getAppInitConfig()) {
                is ApiResponse.ResponseSuccess<BaseResponse<AppInitConfigResponse>> -> {
                    val response = apiResponse.body
                    if (response.isSuc) {
                        val config = response.data
                        Timber.v("关键词配置获取到数据: $config")
                        cachedConfig = config
                        val merged = mergeCallWords(config)
                        if (merged.isNotEmpty()) {
                            callWordsState.postValue(GifTabState.Success(merged))
                            // Overwrites the previous cached JSON with the new config.
                            saveConfig(config)
                        }
                    } else {
                        Timber.d("关键词配置接口返回失败${response.msg}")
                        // A failed response keeps whatever the cache already posted, and Error
                        // appears only when there was nothing to fall back on.
                        if (localConfig == null) {
                            callWordsState.postValue(GifTabState.Error)
                        }
                    }
                }

                else -> {
                    Timber.d("关键词配置接口调用失败${apiResponse}")
                    if (localConfig == null) {
                        callWordsState.postValue(GifTabState.Error)
                    }
                }
            }
        } catch (throwable: Exception) {
            // Cancellation is rethrown so that a cancelled coroutine stops here instead of going
            // on to post Error.
            if (throwable is CancellationException) throw throwable
            Timber.d("请求了关键词配置出错${throwable.printStackTrace()}")
            if (localConfig == null) {
                callWordsState.postValue(GifTabState.Error)
            }
        }
    }

    private fun saveConfig(config: AppInitConfigResponse) {
        val json = Gson().toJson(config)
        mmkv.encode("appInitConfig", json)
        Timber.v("缓存 AppInitConfigResponse：$json")
    }

    private fun mergeCallWords(config: AppInitConfigResponse): List<String> {
        // LinkedHashSet keeps first-seen order and drops duplicates. For example, the recent tab
        // plus ["a","b"] and ["b","c"] gives [recent, a, b, c].
        val merged = LinkedHashSet<String>()
        merged.add(StringUtils.getString(R.string.gif_recent_tab))
        merged.addAll(config.operationCallWords)
        merged.addAll(config.expressionCallWords)
        // Posting here means every merge, whether from the cache or the network, also refreshes
        // callWordsLiveData.
        mutableCallWords.postValue(config.operationCallWords)
        Timber.v("合并关键词：$merged")
        return merged.toList()
    }

    /**
     * Created lazily, so MMKV is touched only on first cache access. MMKV must already be
     * initialized by then.
     */
    private val mmkv: MMKV by lazy {
        MMKV.defaultMMKV()
    }

    private val repository: CommonRepository by lazy {
        // The anonymous object forwards every CommonService call to the service from
        // ServiceFactory.
        CommonRepository(object : CommonService by ServiceFactory.createService(CommonService::class.java) {})
    }

    fun getCallWords(): LiveData<List<String>> = callWordsLiveData

    fun getCallWordsState(): LiveData<GifTabState<List<String>>> = callWordsStateLiveData

    /**
     * Stays null until a network fetch succeeds.
     */
    fun getCachedConfig(): AppInitConfigResponse? = cachedConfig

}
