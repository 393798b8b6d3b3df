package com.ixvatia.fenrarex.business.data.entities

/**
 * Rizz回复 数据类
 *
 * @param imageUrl 图片
 * @param content 内容
 *  @param type 类型
 *  @param stateViewType 状态视图的类型
 */
data class RizzReplayEntity(
    val imageUrl: String,
    var content: String,
    var type: Int = 0,
    var stateViewType: Int = 0,
    var visible: Boolean = false,  // 是否可见
    var errorCode: Int = 200,      // 错误码
    var errorMessage: String = ""  // 错误信息
)
