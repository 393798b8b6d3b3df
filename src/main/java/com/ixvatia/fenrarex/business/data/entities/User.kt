/*
 * Describes a user account for Gson mapping: the JSON keys id, username and nickname map to
 * userId, userName and nickName, and the other fields bind by their own names.
 */
package com.ixvatia.fenrarex.business.data.entities

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("id")
    var userId: String,
    @SerializedName("username")
    var userName: String?,
    var state: Int,
    var banned: Int,
    @SerializedName("nickname")
    var nickName: String?,
    var avatar: String?,
    var deviceId: String,
    var sex: Int,
    var wechatName: String?,
    var bindApple: Boolean,
    var isTourist: Boolean
)
