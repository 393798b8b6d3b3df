package com.ixvatia.fenrarex.business.data.repository

import com.ixvatia.fenrarex.business.data.api.CoinsService
import com.ixvatia.fenrarex.business.data.entities.CoinsConsumeRequest

/**
 * CoinsRepository 类负责处理与金币相关的操作
 * 它封装了获取金币数值和处理金币消费的功能
 * @param coinsService 用于发起金币相关网络请求的服务接口
 */
class CoinsRepository constructor(private val coinsService: CoinsService) {
    /**
     * 消费金币
     *
     * 使用CoinsService进行消费金币的网络请求，请求体使用默认参数
     *
     * @return 返回一个ApiResponse对象，该对象包含了通用的API响应数据和错误响应信息
     */
    suspend fun coinsConsume() = coinsService.coinsConsume(CoinsConsumeRequest())

    /**
     * 获取金币值
     *
     * 使用CoinsService异步获取当前用户的金币值
     *
     * @return 返回一个ApiResponse对象，该对象包含了通用的API响应数据结构，
     *         其中CoinsResponse是具体的数据对象，ErrorResponse是错误响应类型
     */
    suspend fun getCoinsValue() = coinsService.getCoinsValue()
}
