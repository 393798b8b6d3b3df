package com.ixvatia.fenrarex.business.utils

import android.content.Context
import android.content.Intent

/**
 * Hands text to the system share sheet.
 */
object ShareHelper {

    /** Shares the text, then the url on its own line, as plain text. */
    fun shareText(context: Context, text: String, url: String) {
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, "$text\n$url")
        }
        val chooser = Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
