/*
 * Toggles the tapped extension item between expanded and collapsed, redraws the whole list, then
 * smoothly scrolls the keyboard list so that a tapped item right of its centre moves to the
 * centre. It works as an item click listener on a BaseQuickAdapter and reads positions from the
 * keyboard adapter's RecyclerView.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.annotation.SuppressLint
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.fenrarex.function.extension.adapter.KeyboardExtensionAdapter
import app.sse.entity.ExtensionType
import app.sse.entity.KeyboardExtensionEntity
import timber.log.Timber

/**
 * 下拉展开监听
 *
 * @param extensionView 键盘界面主View
 * @param keyboardAdapter 主界面动态帮写列表适配器
 */
class ExpandToggleListener(
    val extensionView: KeyboardExtensionView,
    private val keyboardAdapter: KeyboardExtensionAdapter,
) : BaseQuickAdapter.OnItemClickListener<KeyboardExtensionEntity> {

    @SuppressLint("NotifyDataSetChanged")
    override fun onClick(
        adapter: BaseQuickAdapter<KeyboardExtensionEntity, *>,
        view: View,
        i: Int,
    ) {
        val item = adapter.getItem(i) ?: return
        Timber.v("click item = $item")
        when (item.keyExtType) {
            // The branch runs only when the type rebuilt from the item's own extension name equals
            // the item's type; otherwise the tap does nothing.
            ExtensionType.generateDynamicEnumFromServerData(item.keyExtType.extensionName) -> {
                adapter.items.getOrNull(i)?.aiScene?.run {
                    // Any isExpand value other than 1, including 0, becomes 1, and 1 becomes 0.
                    if (isExpand == 1) {
                        isExpand = 0
                    } else {
                        isExpand = 1
                    }
                }
                adapter.notifyDataSetChanged()
                //将点击的 Item 滚动到列表中心
                adapter.recyclerView.layoutManager?.findViewByPosition(i)?.let {
                    val screenWidth = extensionView.resources.displayMetrics.widthPixels
                    val keyboardAdapterLeft =
                        (keyboardAdapter.recyclerView.right - keyboardAdapter.recyclerView.left) / 2// 列表中心点的 x 坐标
                    val itemCenter = it.left + (it.right - it.left) / 2// Item 中心点的 x 坐标
                    // Both centres use the list's own x coordinates. In a 1000 px wide list the
                    // centre is 500, and an item from 600 to 800 has its centre at 700, so the
                    // list scrolls 200 px; items left of centre stay put.
                    if (itemCenter > keyboardAdapterLeft) {// 只有当 Item 的中心点在列表中心右侧时才滚动
                        val scrollDistance = itemCenter - keyboardAdapterLeft// 计算滚动距离
                        keyboardAdapter.recyclerView.smoothScrollBy(scrollDistance, 0) // 使用 smoothScrollBy 实现平滑滚动
                    }
                }
            }

            else -> {}
        }
    }

}
