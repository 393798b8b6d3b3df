/*
 * Forwards a row click to its adapter's listener, dropping clicks that come within 600 ms of the
 * last accepted one on the same root view.
 */
package com.ixvatia.fenrarex.function.base

import android.os.SystemClock
import android.view.View

import com.ixvatia.base.R

import timber.log.Timber

/**
 * 统一的点击事件类
 */
class ItemClickListener<T>(
    private val root: View,
    private val position: Int,
    private val adapter: BaseAdapter<T, *>,
    private val item: T
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 600ms 内的重复点击不响应
        val lastClickTime = root.getTag(R.id.id_tag_click)
        // The last accepted time is kept as a Long in a view tag; elapsedRealtime ignores
        // wall-clock changes.
        if (null == lastClickTime || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600) {
            root.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            Timber.e("click $position")
            BaseAdapter.getListener(adapter)?.itemClick(position, item)
        }
    }
}
