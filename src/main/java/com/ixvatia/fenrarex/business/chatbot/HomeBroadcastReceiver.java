/*
 * Receives broadcasts and only logs a fixed verbose message through Timber, skipping it when
 * blank; the context and intent are never read.
 */
package com.ixvatia.fenrarex.business.chatbot;

public final class HomeBroadcastReceiver extends android.content.BroadcastReceiver {
    @java.lang.Override
    public void onReceive(@org.jetbrains.annotations.Nullable android.content.Context context, @org.jetbrains.annotations.Nullable android.content.Intent intent) {
        java.lang.String str = "检测到用户回到了桌面";
        if (!kotlin.text.StringsKt.isBlank(str)) {
            timber.log.Timber.v(str);
        }
    }
}
