/*
 * Builds the row of AI scene function chips inside a LinearLayoutCompat. fillItems picks one
 * FunctionInfo from a Function by matching its keywords against AISceneManager.searchText and the
 * open keyboard package. It turns that entry's nested list into AISceneItemView children through
 * createItemView, and may append a square button from addExpand. That button's click sets isExpand
 * on the adapter item's aiScene and calls fillItems again on the same container, so each click
 * rebuilds every child. parseColor and createRoundedBackground turn the Function's colour strings
 * into the chip and button styling.
 */
package com.ixvatia.fenrarex.function.ai_management.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat

import com.blankj.utilcode.util.SizeUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.ai_management.data.entities.Function
import com.ixvatia.fenrarex.function.ai_management.data.entities.FunctionColors
import com.ixvatia.fenrarex.function.ai_management.data.entities.FunctionInfo
import com.ixvatia.fenrarex.function.extension.adapter.KeyboardExtensionAdapter

import java.util.Locale

import timber.log.Timber

/**
 * 填充列表项到容器
 */
fun LinearLayoutCompat.fillItems(
    items: Function,
    index: Int,
    adapter: KeyboardExtensionAdapter? = null,
    maxVisibleItems: Int = 3,
    clickItem: (text: String, link: String) -> Unit
) {
    // Clearing first makes repeated calls, such as the expand button's re-fill, replace the row
    // instead of appending to it; the early returns below leave it empty but do not change its
    // visibility.
    removeAllViews()
    // 显示关键字的数据
    Timber.tag("AISceneTag").e("AISceneManager.openKeyboardSceneContent = ${AISceneManager.searchText} " +
            "maxVisibleItems = $maxVisibleItems")
    items.aiFunctionList.forEach { functionInfo ->
        val logStr = "it.aiFunctionSceneKeyWords 111 = ${functionInfo.aiFunctionSceneKeyWords}"
        logStr?.let {
            if (it.isBlank() == false) {
                Timber.e(logStr)
            }
        }
    }
    val functionInfo = items.aiFunctionList.find { it ->
        val aiFunctionSceneKeyWords = it.aiFunctionSceneKeyWords.replace("，", ",").split(",")
        val logStr = "it.aiFunctionSceneKeyWords = ${aiFunctionSceneKeyWords}"
        logStr?.let {
            if (it.isBlank() == false) {
                Timber.e(logStr)
            }
        }
        // Matching ignores case. Empty keywords are skipped, so they never match.
        val searchMark = aiFunctionSceneKeyWords.firstOrNull {
            it.isNotEmpty() && AISceneManager.searchText.lowercase(Locale.getDefault())
                .contains(it.lowercase(Locale.getDefault()))
        }
        // A keyword hit counts only while this Function's packageName equals the package of the
        // open keyboard.
        if (searchMark?.isNotEmpty() == true && items.packageName == AISceneManager.openKeyboardPackage) {
            true
        } else {
            false
        }
    }
    // With no match the first FunctionInfo is used; a null nested list or an empty outer list ends
    // the call here.
    val functionInfoList = (functionInfo ?: items.aiFunctionList.firstOrNull())?.aiFunctionList ?: return
    if (functionInfoList.isEmpty()) return

    val totalItems = functionInfoList.size
    val needExpand = totalItems > maxVisibleItems
    // Example with five entries: maxVisibleItems 3 and isExpand 0 give visibleCount 3, while
    // isExpand 2 gives 5; maxVisibleItems -1 with isExpand not 2 gives -1, so the whole list is
    // shown with no button.
    val visibleCount = if (needExpand && items.isExpand != 2) {
        maxVisibleItems
    } else {
        totalItems
    }

    // A visible count of 3 marks the collapsed state. Only that state truncates and gets an expand
    // button, and a list of exactly three also gets one. An expanded long list gets a button too.
    val displayList = if (visibleCount == 3) {
        functionInfoList.take(visibleCount)
    } else {
        functionInfoList
    }

    // This index is the chip position and is used for spacing only; the function's own index
    // parameter reaches addExpand alone.
    displayList.forEachIndexed { index, functionInfo ->
        val itemView = createItemView(
            context = context,
            item = functionInfo,
            items = items,
            colors = FunctionColors(
                items.bgColor,
                items.textColor
            ),
            clickItem = clickItem
        )
        itemView.layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        ).apply {
            // Only chips after the first get the 4dp start gap, so the row starts flush.
            if (index > 0) {
                marginStart = context.resources.getDimensionPixelSize(R.dimen.spacing_4dp)
            }
        }
        addView(itemView)
    }

    // 如果需要展开按钮
    if (visibleCount == 3 || (needExpand && items.isExpand == 2)) {
        val expandIcon = R.drawable.ai_fun_expend_open

        // totalItems receives visibleCount: 3 tells the click handler the row is collapsed, and
        // any other count tells it the row is expanded.
        val expandButton = this.addExpand(
            index = index,
            current = items,
            totalItems = visibleCount,
            iconResId = expandIcon,
            adapter = adapter,
            clickItem = clickItem
        )
        addView(expandButton)
    }

    // 显示容器
    visibility = View.VISIBLE
}

/**
 * 创建展开按钮
 */
fun LinearLayoutCompat.addExpand(
    index: Int,
    current: Function,
    totalItems: Int,
    iconResId: Int,
    adapter: KeyboardExtensionAdapter? = null,
    clickItem: (text: String, link: String) -> Unit
): FrameLayout {
    return FrameLayout(context).apply {
        setOnClickListener(
            {
                // Without an adapter, or when index is past the end of its items, the click does
                // nothing.
                if (adapter == null) return@setOnClickListener

                val item = adapter.items.getOrNull(index) ?: return@setOnClickListener

                Timber.tag("AISceneTag").e("click funcution $item")

                // Collapsed (3) switches to expanded: isExpand 2 and a limit of -1, which the
                // re-fill treats as show everything; otherwise isExpand becomes 0 and the limit
                // returns to 3.
                val maxVisibleCount = if (totalItems == 3) {
                    item.aiScene?.isExpand = 2
                    -1
                } else {
                    item.aiScene?.isExpand = 0
                    3
                }

                Timber.tag("AISceneTag").e("click funcution result $maxVisibleCount")
                // 重新填充
                fillItems(current, index, adapter, maxVisibleCount, clickItem)
            }
        )
        // 设置背景
        val backgroundColor = parseColor(current.bgColor)

        background = createRoundedBackground(context, backgroundColor)

        // 添加图标视图
        addView(ImageView(context).apply {
            setImageResource(iconResId)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = android.view.Gravity.CENTER
            }
            // The icon is tinted with the Function's text colour, matching the chips' foreground.
            setColorFilter(parseColor(current.textColor))
        })

        // The button is a fixed 34dp square centred in the row, with the same 4dp gap the chips
        // use.
        layoutParams = LinearLayoutCompat.LayoutParams(
            SizeUtils.dp2px(34f), SizeUtils.dp2px(34f)
        ).apply {
            gravity = android.view.Gravity.CENTER
            marginStart = context.resources.getDimensionPixelSize(R.dimen.spacing_4dp)
        }
    }
}

/**
 * 创建列表项视图
 */
fun createItemView(
    context: Context,
    item: FunctionInfo,
    items: Function,
    colors: FunctionColors,
    clickItem: (text: String, link: String) -> Unit
): AISceneItemView {
    return AISceneItemView(context).apply {
        bind(item, items, colors, clickItem)
    }
}

/**
 * 解析颜色字符串
 */
fun parseColor(color: String): Int {
    // Trimming and upper-casing let lower-case hex and stray spaces through; Color.parseColor
    // still throws IllegalArgumentException on non-hex characters at a matched length.
    val format = color.trim().uppercase()

    return when {
        // 处理 #RRGGBBAA -> #AARRGGBB
        format.length == 9 && format.startsWith("#") -> {
            // Alpha comes last in the input but Android wants it first, so #11223380 becomes
            // #80112233, about half opaque.
            val hex = format.substring(1) // 去掉 #

            // 取后两位是 alpha，前六位是 RGB
            val alpha = hex.substring(6, 8)
            val rgb = hex.substring(0, 6)

            Color.parseColor("#$alpha$rgb")
        }

        // 处理 RRGGBBAA -> #AARRGGBB
        format.length == 8 && !format.startsWith("#") -> {
            val alpha = format.substring(6, 8)
            val rgb = format.substring(0, 6)
            Color.parseColor("#$alpha$rgb")
        }

        // 处理 RRGGBB
        format.length == 6 && !format.startsWith("#") -> {
            Color.parseColor("#$format")
        }

        // 处理 #RRGGBB（已有 #）
        format.length == 7 && format.startsWith("#") -> {
            Color.parseColor(format)
        }

        // 默认处理（非法格式兜底）
        else -> {
            // Any other length, including an empty string or three-digit shorthand, falls back to
            // opaque black.
            Color.parseColor("#000000") // 默认黑色
        }
    }
}

/**
 * 创建圆角背景
 */
fun createRoundedBackground(
    context: Context,
    color: Int = Color.parseColor("#FF6200EE"), // 默认紫色
    radius: Float = 8f
): GradientDrawable {
    val density = context.resources.displayMetrics.density
    // The radius is in dp; at density 2.75 the default 8 becomes 22 pixels.
    val radiusPx = radius * density
    return GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(ColorStateList.valueOf(color))
        cornerRadius = radiusPx
    }
}
