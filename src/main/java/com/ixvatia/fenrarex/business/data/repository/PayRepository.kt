package com.ixvatia.fenrarex.business.data.repository

import com.ixvatia.fenrarex.business.data.api.PayService

/**
 * PayRepository 类负责处理与支付相关的操作，特别是订阅支付流程
 * 它使用PayService来执行网络请求，将订阅数据发布到服务器
 */
class PayRepository constructor(private val payService: PayService) {

    /**
     * 发起订阅支付请求
     *
     * 向服务器发送订阅支付请求这是一个挂起函数
     *
     * @param map 包含订阅支付所需参数的Map对象
     * @return ApiResponse<BaseResponse<Any>, ErrorResponse>
     * 返回一个包含响应数据的API响应对象这个对象包含了订阅支付请求的结果和可能的错误信息
     */
    suspend fun subscribe(map: Map<String, String>) = payService.subscribe(map)
}
