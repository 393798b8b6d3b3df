package com.ixvatia.fenrarex.business.data.entities

/**
 * 消耗金币请求对象
 */
data class CoinsConsumeRequest(
    val data: String = ""
)
