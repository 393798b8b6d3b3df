/*
 * Runs GIF searches and publishes each outcome on a shared state flow, tagged with the requested
 * page. Every call first emits Loading. It then either queries the remote service through the
 * repository or builds a result from locally cached recent URLs. Success, NoData or Error follows,
 * and the latest successful response is kept in lastSearchResponse.
 */
package com.ixvatia.fenrarex.business.gif

import app.http.ServiceFactory
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.data.api.GifService
import com.ixvatia.fenrarex.business.data.entities.GifSearchResponse
import com.ixvatia.fenrarex.business.data.repository.GifRepository
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.ResultState
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.SuccessData
import com.ixvatia.fenrarex.utils.GifStickerHelper
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * GIF搜索状态管理单例
 * 用于跟踪和管理GIF搜索的状态
 */
object GifSearchManager {

    // 状态流
    private val mutableState = MutableSharedFlow<ResultState<*>>()
    /**
     * With no replay or buffer, an emission reaches only collectors that are already subscribed,
     * and emit suspends until they receive it.
     */
    val state: SharedFlow<ResultState<*>> = mutableState.asSharedFlow()

    // 最后一次搜索结果
    var lastSearchResponse: GifSearchResponse? = null

    // GIF仓库实例
    private val repository: GifRepository by lazy {
        // Built on first access, so the remote service is created only when the network branch
        // first runs.
        GifRepository(RemoteGifService())
    }

    /**
     * 使用给定的查询进行GIF搜索
     * @param query 搜索关键词
     * @param page 页码
     */
    suspend fun searchGif(query: String, page: Int, fromPage: Boolean, recentList : List<String>) {
        Timber.d("查询内容${query}")
        mutableState.emit(ResultState.Loading(page))
        // True only when the query is among the recent entries and the page is not zero.
        val isRecent = recentList.contains(query) && page != 0
        // A nonzero page, or fromPage set to true, goes to the network. Only page 0 without
        // fromPage reads the cache.
        if (page != 0 || fromPage) {
            // 从网络获取更多Sticker
            try {
                // compareTo(false) turns isRecent into 1 or 0, and that number is sent as the page
                // argument. For example, "cat" in recentList with page 2 sends 1.
                val result = repository.searchGif(query, isRecent.compareTo(false))
                if (result is ApiResponse.ResponseSuccess) {
                    val data = result.body
                    if (data.isSuc) {
                        val response = data.data
                        Timber.d("搜索图片列表结果: $response")
                        lastSearchResponse = response
                        // 如果response的列表是空的
                        if (response.memeUrlList.isEmpty()) {
                            mutableState.emit(ResultState.NoData(page))
                        } else {
                            mutableState.emit(ResultState.Success<SuccessData>(SuccessData(page, response)))
                        }
                    } else {
                        mutableState.emit(ResultState.Error(page))
                    }
                } else {
                    mutableState.emit(ResultState.Error(page))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Timber.e("搜索图片列表失败: $Unit")
                mutableState.emit(ResultState.Error(page))
            }
        } else {
            //如果是页数为0，就从缓存中获取
            val recentUrls = GifStickerHelper.getRecentUrls()
            Timber.d("从缓存中获取图片列表：$recentUrls")
            if (recentUrls.isEmpty()) {
                mutableState.emit(ResultState.NoData(page))
                // Returns before lastSearchResponse is updated, so it keeps the previous result.
                return
            }
            val response = GifSearchResponse(recentUrls)
            lastSearchResponse = response
            Timber.d("发送成功回调：${lastSearchResponse}")
            try {
                mutableState.emit(ResultState.Success<SuccessData>(SuccessData(page, response)))
            } catch (e: Exception) {
                // If emitting Success throws, collectors get NoData for this page instead.
                mutableState.emit(ResultState.NoData(page))
                e.printStackTrace()
                Timber.d("发送失败：$Unit")
            }

        }
    }

    /**
     * GIF远程服务实现
     */
    private class RemoteGifService : GifService {
        /**
         * Created once per RemoteGifService instance, and searchGif reuses it.
         */
        private val service = ServiceFactory.createService(GifService::class.java)

        override suspend fun searchGif(
            query: String,
            page: Int
        ): ApiResponse<BaseResponse<GifSearchResponse>, ErrorResponse> {
            return service.searchGif(query, page)
        }
    }
}
