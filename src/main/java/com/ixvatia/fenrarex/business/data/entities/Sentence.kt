package com.ixvatia.fenrarex.business.data.entities

/**
 * 消息数据类
 *
 * @param sentenceId 唯一标识符
 * @param contents 消息内容
 * @param state 消息状态
 * @param direction 消息方向
 * @param timestamp 时间戳
 * @param sentTime 发送时间
 */
data class Sentence(
    val sentenceId: String,
    val contents: String,
    val sentTime: String,
    val state: Int,
    val direction: Int,
    val timestamp: Long
) {
    /**
     * Overrides the generated toString to quote string fields, so empty values show; new fields
     * must be added here.
     */
    override fun toString(): String {
        return "Sentence(sentenceId='$sentenceId', contents='$contents', sentTime='$sentTime', state=$state, direction=$direction, timestamp=$timestamp)"
    }
}
