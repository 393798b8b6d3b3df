/*
 * Builds a readable device name from the build manufacturer and model. It also opens a mail client
 * prefilled with a feedback message, and shows a notification instead when no app can handle the
 * mail intent.
 */
package com.ixvatia.fenrarex.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import notifier.GeneratingNotifier

object EmailHelper {

    fun getDeviceName(): String {
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // The check is case-sensitive: manufacturer "Acme" with model "Acme X1" gives "Acme X1",
        // while model "X1" gives "Acme X1" by prefixing the capitalised manufacturer.
        return if (model.startsWith(manufacturer)) {
            model.replaceFirstChar { it.uppercase() }
        } else {
            "${manufacturer.replaceFirstChar { it.uppercase() }} $model"
        }
    }

    fun sendFeedbackEmail(
        context: Context,
        recipient: String,
        subject: String,
        initialEmailBody: String?,
        signature: String
    ) {
        // A null initialEmailBody is treated as an empty body.
        val emailBody = "${initialEmailBody.orEmpty()}\n\n$signature"
        val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:") // 仅适用于邮件客户端的 URI
            putExtra(Intent.EXTRA_EMAIL, arrayOf(recipient)) // 设置收件人地址
            putExtra(Intent.EXTRA_SUBJECT, subject) // 设置邮件主题
            putExtra(Intent.EXTRA_TEXT, emailBody) // 设置邮件正文
        }
        // Resolving first means startActivity is reached only when some activity can take the
        // intent, so it cannot throw ActivityNotFoundException.
        if (emailIntent.resolveActivity(context.packageManager) != null) {
            context.startActivity(emailIntent)
        } else {
            // 如果没有应用可以处理该邮件意图，显示通知
            GeneratingNotifier.show("There is no available email application")
        }

    }
}
