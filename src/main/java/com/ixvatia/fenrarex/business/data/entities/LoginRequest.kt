package com.ixvatia.fenrarex.business.data.entities

import com.ixvatia.fenrarex.utils.TestDeviceIdProvider

/**
 *LoginRequest
 *
 */

data class LoginRequest(
    val device: String = "Android",
    val deviceId: String = TestDeviceIdProvider.getDeviceId(),
    val client: String = "fenrarex",
)
