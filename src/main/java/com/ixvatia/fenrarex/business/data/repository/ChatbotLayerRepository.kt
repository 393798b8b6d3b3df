package com.ixvatia.fenrarex.business.data.repository

import dagger.hilt.android.scopes.ActivityRetainedScoped
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.data.api.ConversationService
import com.ixvatia.fenrarex.business.data.entities.ConversationResponse
import com.ixvatia.fenrarex.business.data.entities.CreateShareUrlRequest
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import javax.inject.Inject

/**
 * ChatbotLayerRepository 类负责处理与聊天机器人相关的数据操作。
 * 它依赖于ConversationService来执行网络请求。
 */
@ActivityRetainedScoped
class ChatbotLayerRepository @Inject constructor(
    val conversationService: ConversationService
) {
    /**
     * 删除对话信息
     *
     * 删除指定的对话信息这个函数是异步的，使用了suspend关键字，
     * 意味着它可能需要在执行网络请求时暂停
     * 它接受一个Map参数，该参数包含对话信息的相关数据
     *
     * @param map 包含删除指定对话所需参数的Map
     * @return ApiResponse<BaseResponse<DeleteConversationResponse>, ErrorResponse>
     *         返回一个API响应对象，包含删除对话操作的结果
     */
    suspend fun conversationsDelete(map: Map<String, String>) = conversationService.conversationsDelete(map)

    /**
     * 创建分享聊天链接
     *
     * 通过调用创建分享聊天URL的服务方法，生成一个分享链接
     * 这个函数是suspend函数，意味着它可以在执行过程中被暂停和恢复
     *
     * @param request 创建分享链接的请求数据
     * @return ApiResponse<BaseResponse<CreateShareResponse>, ErrorResponse>
     *         返回一个API响应对象，包含创建分享链接的结果或错误信息
     */
    suspend fun createShareChat(request: CreateShareUrlRequest) = conversationService.createShareChat(request)

    /**
     * 获取对话历史记录
     *
     * 这个函数用于从远程服务中获取指定对话的历史记录
     * 它接受对话ID和用户ID作为参数
     * 函数使用suspend标记，表示它是一个挂起函数，可以在协程中被调用
     *
     * @param conversationId 对话的唯一标识符，用于查询特定的对话历史
     * @param userId 用户的唯一标识符
     * @return ApiResponse<BaseResponse<ConversationResponse>, ErrorResponse>
     *         返回一个API响应，包含对话历史的响应数据或错误信息
     */
    suspend fun getConversationHistory(conversationId: String, userId: String) : ApiResponse<BaseResponse<ConversationResponse> , ErrorResponse> {
        // The service receives userId first and conversationId second, which is the reverse of
        // this method's parameter order. Callers pass conversationId first, and this line swaps
        // them. If the service signature changes, the order here must be checked again.
        return conversationService.getConversationHistory(userId, conversationId)
    }

}
