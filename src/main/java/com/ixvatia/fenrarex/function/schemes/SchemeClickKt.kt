/*
 * Turns a scheme into a click: query parameters plus packageName form a map, a handler is found by
 * the full scheme string, and it runs with the view and map unless that view was clicked within
 * 600 ms.
 */
package com.ixvatia.fenrarex.function.schemes

import android.annotation.SuppressLint
import android.net.Uri
import android.os.SystemClock
import android.view.View
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.ai_management.widget.ActiveSceneTracker
import com.ixvatia.fenrarex.function.ai_management.widget.AISceneItemView
import com.ixvatia.fenrarex.function.extension.widget.ActionRegistry
import timber.log.Timber

// 解析 scheme 并触发点击事件
@SuppressLint("CheckResult")
fun handleSchemeClick(view: View, scheme: String, packageName: String) {
    // 使用 Uri 解析
    val uri: Uri = Uri.parse(scheme)

    val defaultParams = mutableMapOf<String, String>()
    for (paramName in uri.queryParameterNames) {
        // A repeated name keeps only its first value, and a missing value becomes an empty string.
        defaultParams[paramName] = uri.getQueryParameter(paramName) ?: ""
    }

    val action = ActionRegistry.getHandler(scheme)
    Timber.tag("performSchemeClick").v("scheme = $scheme action = $action this = $view")

    // Set after the query copy, so it overrides any packageName query parameter.
    defaultParams["packageName"] = packageName

    // 防重复点击处理
    val lastTime = view.getTag(R.id.id_tag_click)
    val currentTime = SystemClock.elapsedRealtime()
    // Per-view throttle kept in the tag: last 10000 and now 10500 gives 500 ≤ 600, so the click is
    // dropped; now 10601 proceeds.
    if (lastTime != null && currentTime - lastTime.toString().toLong() <= 600L) {
        return
    }

    // Stamped before the handler check, so a click with no handler still starts a new 600 ms
    // window.
    view.setTag(R.id.id_tag_click, currentTime)

    if (action != null) {
        // Only a FastComment chip takes the stream into the field (ActiveSceneTracker); the panels other chips
        // open list the stream themselves.
        if (view is AISceneItemView && SchemeUtils.normalizeScheme(scheme) == SchemeUtils.FAST_COMMENT) {
            ActiveSceneTracker.setActive(view)
        }

        action.invoke(view, defaultParams)
    } else {
        Timber.v("不响应click")
    }
}
