/*
 * States of a share request: Idle, Success with the created share and its turn id, or Error with a
 * code and a message.
 */
package com.ixvatia.fenrarex.business.vm

import com.ixvatia.fenrarex.business.data.entities.CreateShareResponse

/**
 * 分享状态密封类
 */
sealed class ShareState {
    object Idle : ShareState()

    data class Success(val message: CreateShareResponse, val turnId: String) : ShareState()
    data class Error(val code: Int, var message: String) : ShareState()
}
