package com.ixvatia.fenrarex.business.data.repository

import com.ixvatia.fenrarex.business.data.api.GifService
import javax.inject.Inject

/**
 * GifRepository 类负责处理与GIF相关的数据操作。
 * 它使用 GifService 接口来执行网络请求，并将结果返回给调用者。
 *
 */
class GifRepository @Inject constructor(
    val gifService: GifService
) {
    /**
     * 搜索GIF动画
     *
     * 通过关键词和页码在GIF服务中搜索GIF动画。
     *
     * @param keyword 搜索的关键词
     * @param page 请求的页码，用于支持分页功能。
     * @return 返回一个ApiResponse，包含GIF搜索结果或错误信息。
     */
    suspend fun searchGif(keyword: String, page: Int) = gifService.searchGif(keyword, page)
}
