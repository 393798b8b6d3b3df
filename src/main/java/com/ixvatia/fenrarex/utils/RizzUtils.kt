package com.ixvatia.fenrarex.utils

import android.content.Context
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import inputmethod.KeyboardInputHandler
import notifier.GeneratingNotifier

/**
 * Hands on a reply the user picked from the AI suggestions.
 */
object RizzUtils {

    /**
     * With toInput the text goes into the field the keyboard is typing in; otherwise it is copied
     * to the clipboard, to be pasted into the chat, and a toast says so.
     */
    fun handle(context: Context, text: String, toInput: Boolean) {
        if (toInput) {
            KeyboardInputHandler.commitText(text)
        } else {
            ClipboardHelper.copy(context, text)
            GeneratingNotifier.show(StringUtils.getString(R.string.rizz_reply_copied))
        }
    }
}
