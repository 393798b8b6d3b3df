/*
 * Renders each field of an FCM notification as a multi-line text block with Chinese labels for
 * logging, and substitutes a placeholder when a field is absent.
 */
package com.ixvatia.fenrarex.business.notification

import com.google.firebase.messaging.RemoteMessage

/**
 * Localization argument arrays are joined with a comma and a space, so arguments a and b print as
 * "a, b".
 */
fun RemoteMessage.Notification.describe(): String {
    return """
        标题: ${(title ?: "无标题")}
        正文: ${(body ?: "无正文")}
        图标: ${(icon ?: "无图标")}
        图标: ${(imageUrl ?: "图片")}
        颜色: ${(color ?: "无颜色")}
        声音: ${(sound ?: "无声音")}
        标签: ${(tag ?: "无标签")}
        点击动作: ${(clickAction ?: "无点击动作")}
        正文本地化键: ${(bodyLocalizationKey ?: "无正文本地化键")}
        标题本地化键: ${(titleLocalizationKey ?: "无标题本地化键")}
        正文本地化参数: ${(bodyLocalizationArgs?.joinToString(", ") ?: "无正文本地化参数")}
        标题本地化参数: ${(titleLocalizationArgs?.joinToString(", ") ?: "无标题本地化参数")}
    """.trimIndent()
}
