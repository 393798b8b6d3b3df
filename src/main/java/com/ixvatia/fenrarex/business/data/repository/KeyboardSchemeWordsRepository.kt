/*
 * Forwards the word-list request directly to KeyboardSchemeWordsService and returns its
 * ApiResponse unchanged, with no caching or mapping.
 */
package com.ixvatia.fenrarex.business.data.repository

import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.data.api.KeyboardSchemeWordsService
import com.ixvatia.fenrarex.business.data.entities.WordsResponse
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse

/**
 * KeyboardSchemeWordsRepository 类负责与键盘方案词数据源交互，以获取词汇。
 * 它封装了对 KeyboardSchemeWordsService 的调用，提供了一个获取词汇列表的简单接口。
 *
 */
class KeyboardSchemeWordsRepository constructor(private val keyboardSchemeWordsService: KeyboardSchemeWordsService) {

    /**
     * 获取单词列表
     *
     * 该函数从远程服务中获取单词列表
     *
     * @return ApiResponse<BaseResponse<WordsResponse>, ErrorResponse>
     *         返回一个包含单词列表响应或错误响应的ApiResponse对象
     */
    suspend fun getWords(): ApiResponse<BaseResponse<WordsResponse>, ErrorResponse> {
        // Both success and error come back inside the ApiResponse wrapper; nothing here converts
        // or throws them.
        return keyboardSchemeWordsService.getWords()
    }
}
