/*
 * A keyboard extension panel that takes a scene Function, picks one of its AI function groups, and
 * lays out that group's entries as a row of item views in aiSceneCommentLL. show casts its
 * argument to Function and calls showSceneInfo. showSceneInfo chooses a group by keyword and hands
 * it to showSceneFunctions, which rebuilds the container. The back button is wired through
 * setOnCloseListener with a 600 ms guard against repeated taps, and exit runs its callback at
 * once.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.databinding.AiSceneCommentExtensionViewBinding
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.ai_management.data.entities.AiFunctionInfo
import com.ixvatia.fenrarex.function.ai_management.data.entities.Function
import com.ixvatia.fenrarex.function.ai_management.data.entities.FunctionColors
import com.ixvatia.fenrarex.function.ai_management.data.entities.FunctionInfo
import com.ixvatia.fenrarex.function.ai_management.widget.createItemView
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import timber.log.Timber

class AISceneCommentExtensionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseExtensionView(context, attrs) {

    /**
     * Inflated with attachToRoot true, so the layout becomes this view's child the first time any
     * member touches binding.
     */
    val binding by lazy {
        AiSceneCommentExtensionViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    override fun initViews() {
    }

    override fun setupViews() {
    }

    override fun bindListener(listener: KeyboardFunListener) {
    }

    fun showSceneInfo(item: Function) {
        // 找到第一个关键词（转小写后）被 "comment" 包含的功能项
        var list: AiFunctionInfo? = null
        // Groups are scanned in list order, so when several match, the earliest one wins.
        for (aiFunctionInfo in item.aiFunctionList) {
            // Full-width commas are turned into ASCII commas so that both kinds split keywords;
            // for example "a，b" becomes ["a", "b"]. Spaces are not trimmed, so " comment" will not
            // match.
            val split = aiFunctionInfo.aiFunctionSceneKeyWords.replace("，", ",").split(",")
            Timber.d("it.aiFunctionSceneKeyWords = " + split)
            // The test runs opposite to a usual search: the keyword must be a substring of
            // "comment". So "com" or "MENT" match, while "comments" does not. Empty pieces are
            // skipped because an empty string is contained in any text.
            val firstOrNull = split.firstOrNull {
                it.isNotEmpty() && "comment".contains(it.lowercase())
            }
            if (firstOrNull != null) {
                if (firstOrNull.isNotEmpty()) {
                    list = aiFunctionInfo
                    break
                }
            }
        }

        // 找不到时默认选择第一项
        if (list == null) {
            // With no match the first entry is used; an empty aiFunctionList shows nothing.
            list = item.aiFunctionList.firstOrNull() ?: return
        }
        Timber.d("list = " + list.aiFunctionList)
        showSceneFunctions(binding.aiSceneCommentLL, list.aiFunctionList, item)
    }

    /**
     * 动态填充场景功能视图
     * 支持任意数量的功能与参数
     *
     * @param container 用于放置功能按钮的容器
     * @param functions 功能列表
     * @param sceneConfig 场景配置
     */
    fun showSceneFunctions(container: LinearLayoutCompat, functions: List<FunctionInfo>, sceneConfig: Function) {
        // 清空容器中的现有子视图，防止重复添加
        container.removeAllViews()

        Timber.d("AISceneManager.openKeyboardSceneContent = " + AISceneManager.searchText)

        // 获取场景配置中的颜色
        val bgColor = sceneConfig.bgColor
        val textColor = sceneConfig.textColor
        // The scene's colours are wrapped once and shared by every item view created below.
        val functionColors = FunctionColors(bgColor, textColor)

        // 遍历功能列表创建对应的视图
        functions.forEachIndexed { index, functionInfo ->
            // 创建功能视图
            val functionView = createItemView(
                container.context,
                functionInfo,
                sceneConfig,
                functionColors,
                { _, _ -> }
            )

            // 设置布局参数
            val params = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

            // 从第二个功能开始添加左边距
            if (index > 0) {
                // marginStart puts the gap on the leading side, so the spacing stays correct in
                // right-to-left layouts.
                params.marginStart = container.context.resources.getDimensionPixelSize(R.dimen.spacing_4dp)
            }

            functionView.layoutParams = params
            container.addView(functionView)
        }

        // 显示容器
        container.visibility = VISIBLE
    }

    /**
     * Calling this again replaces the back button's earlier click listener, because a view holds
     * only one.
     */
    override fun setOnCloseListener(listener: () -> Unit) = setBackClickListener(listener)

    /**
     * An argument that is null or not a Function makes this cast throw.
     */
    override fun show(arg: Any?) = showSceneInfo(arg as Function)

    /**
     * onExit runs synchronously, with no animation or change of state first.
     */
    override fun exit(onExit: () -> Unit) = invokeCallback(onExit)

    fun invokeCallback(callback: () -> Unit) {
        callback()
    }

    fun setBackClickListener(callback: () -> Unit) {
        val aiSceneCommentBack = binding.aiSceneCommentBack
        aiSceneCommentBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The time of the last handled click is stored as a tag on the button itself, so
                // the guard still applies after the listener is replaced.
                val key = com.ixvatia.base.R.id.id_tag_click
                val tag = aiSceneCommentBack.getTag(key)
                // 如果tag为空或者距离上次点击超过600毫秒，则处理点击事件
                if (tag == null || (SystemClock.elapsedRealtime() - (tag.toString().toLong()) > 600L)) {
                    // The time is recorded before the callback runs, so the 600 ms window starts
                    // even if the callback throws. Example: a tap at 10000 ms is handled, a tap at
                    // 10400 is ignored, and a tap at 10700 is handled.
                    aiSceneCommentBack.setTag(key, SystemClock.elapsedRealtime())
                    invokeCallback { callback.invoke() }
                }
                // 否则为快速重复点击，不处理
            }
        })
    }
}
