/*
 * Describes a user's membership status, with an expiry date and an expiry check both derived from
 * the expire timestamp.
 */
package com.ixvatia.fenrarex.business.data.entities

import java.util.Date
import com.google.gson.annotations.SerializedName

/**
 * isExpired checks productExpireTime against the device clock, not currentServerTime, with both
 * cut to whole seconds, so productExpireTime is read as milliseconds; e.g. now 1,700,000,000,500
 * and expiry 1,700,000,000,900 both give 1,700,000,000, so it is not yet expired.
 */
data class VipEquityResponse(
    @SerializedName("serverTime") val currentServerTime: Long,
    @SerializedName("expireTime") val productExpireTime: Long,
    val vip: Boolean,
) {
    /**
     * @Description: 获取用户会员过期时间
     * @return [Date]
     */
    val expiredDate: Date
        get() = Date(productExpireTime)

    /**
     * @Description: 判断用户会员是否过期
     * @return [Boolean]
     */
    val isExpired: Boolean
        get() = System.currentTimeMillis() / 1000 > productExpireTime / 1000
}
