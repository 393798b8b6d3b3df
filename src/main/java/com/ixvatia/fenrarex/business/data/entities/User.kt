package com.ixvatia.fenrarex.business.data.entities

import ue.c_2

/**
 * userId and deviceId are non-null; the name, avatar and wechatName fields may be null.
 */
data class User(
    @c_2("id")
    var userId: String,
    @c_2("username")
    var userName: String?,
    var state: Int,
    var banned: Int,
    @c_2("nickname")
    var nickName: String?,
    var avatar: String?,
    var deviceId: String,
    var sex: Int,
    var wechatName: String?,
    var bindApple: Boolean,
    var isTourist: Boolean
)
