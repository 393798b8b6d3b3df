package com.ixvatia.fenrarex.business.data.entities

/**
 *LoginInfoResp
 *
 */

data class LoginInfoResp(
    var token: String = "",
    val user: User? = null
)
