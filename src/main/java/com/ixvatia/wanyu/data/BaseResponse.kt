/*
 * Wraps a response's code, message and payload, where code 0 means success and isSuc also requires
 * a non-null payload.
 */
package com.ixvatia.wanyu.data

data class BaseResponse<T>(
    val code: Int = -999,
    val msg: String = "",
    val data: T
) {
    val isSuc: Boolean
        get() = data != null && code == 0
    val isCodeSuc:Boolean
        get() = code == 0

    fun msg(): String {
        return msg ?: ""
    }
}
