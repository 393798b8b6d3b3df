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
     * With no replay, a collector that subscribes after an emission never sees it.
     */
    val state: SharedFlow<ResultState<*>> = mutableState.asSharedFlow()

    // 最后一次搜索结果
    var lastSearchResponse: GifSearchResponse? = null

    // GIF仓库实例
    private val repository: GifRepository by lazy {
        // The repository and its service are built on the first search, not at object load.
        GifRepository(RemoteGifService())
    }

    /**
     * 使用给定的查询进行GIF搜索
     * @param query 搜索关键词
     * @param page 页码
     */
    suspend fun searchGif(query: String, page: Int, fromPage: Boolean, recentList : List<String>) {
        val queryLog = "查询内容${query}"
        if (queryLog.isNotBlank()) {
            Timber.d(queryLog)
        }
        // Every call emits Loading first, then one outcome tagged with the same page.
        mutableState.emit(ResultState.Loading(page))
        // A query counts as recent only when it is in recentList and this is not page 0.
        val isRecent = recentList.contains(query) && page != 0
        // The network is used for any page other than 0, or for page 0 when fromPage is set.
        // Otherwise the local recent list is shown.
        if (page != 0 || fromPage) {
            // 从网络获取更多Sticker
            try {
                // The second argument goes to the service's page parameter: compareTo(false) gives
                // 1 when isRecent is true and 0 otherwise, so the requested page number itself is
                // never sent.
                val result = repository.searchGif(query, isRecent.compareTo(false))
                if (result is ApiResponse.ResponseSuccess) {
                    val data = result.body
                    if (data.isSuc) {
                        val response = data.data
                        val resultLog = "搜索图片列表结果: $response"
                        if (resultLog.isNotBlank()) {
                            Timber.d(resultLog)
                        }
                        // This is stored even when the list is empty, before NoData is emitted.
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
                val failLog = "搜索图片列表失败: $Unit"
                if (failLog.isNotBlank()) {
                    Timber.e(failLog)
                }
                mutableState.emit(ResultState.Error(page))
            }
        } else {
            //如果是页数为0，就从缓存中获取
            val recentUrls = GifStickerHelper.getRecentUrls()
            val cacheLog = "从缓存中获取图片列表：$recentUrls"
            if (cacheLog.isNotBlank()) {
                Timber.d(cacheLog)
            }
            // With an empty cache, lastSearchResponse keeps its previous value.
            if (recentUrls.isEmpty()) {
                mutableState.emit(ResultState.NoData(page))
                return
            }
            val response = GifSearchResponse(recentUrls)
            lastSearchResponse = response
            val successLog = "发送成功回调：${lastSearchResponse}"
            if (successLog.isNotBlank()) {
                Timber.d(successLog)
            }
            try {
                mutableState.emit(ResultState.Success<SuccessData>(SuccessData(page, response)))
            } catch (e: Exception) {
                mutableState.emit(ResultState.NoData(page))
                e.printStackTrace()
                val sendFailLog = "发送失败：$Unit"
                if (sendFailLog.isNotBlank()) {
                    Timber.d(sendFailLog)
                }
            }

        }
    }

    /**
     * GIF远程服务实现
     */
    private class RemoteGifService : GifService {
        private val service = ServiceFactory.createService(GifService::class.java)

        override suspend fun searchGif(
            query: String,
            page: Int
        ): ApiResponse<BaseResponse<GifSearchResponse>, ErrorResponse> {
            return service.searchGif(query, page)
        }
    }
}
