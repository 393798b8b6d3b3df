/*
 * Builds the keyboard's expression panel. It holds a pager of expression pages that cannot be
 * swiped and is driven by a horizontal bottom tab strip, plus a back key and a delete key that
 * repeats while held. attachListener must run before the panel is used, because it stores the
 * listener that the lazily built page adapter requires, then sets the adapters and loads
 * repository data. Every page switch, whether from a tab, resetToFirstTab or switchToGif, resumes
 * the lifecycleEvents entry whose key ordinal equals the page index and pauses the rest. Tab
 * selection lives in the tab adapter's items and is redrawn with a full notifyDataSetChanged.
 */
package com.ixvatia.fenrarex.function.keyboard.widget.tools.expression

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.databinding.KeyboardExpressionPanelViewBinding
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter.ExpressionPanelAdapter
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.adapter.ExpressionPanelBottomTabAdapter
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.entities.KeyboardExpressionType
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.data.respostory.KeyboardExpressionRepository
import com.ixvatia.fenrarex.function.keyboard.widget.tools.expression.lifecycle.BaseExpressionView
import inputmethod.KeyboardInputHandler
import notifier.GeneratingNotifier
import timber.log.Timber

@SuppressLint("NotifyDataSetChanged")
class KeyboardExpressionPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : BaseExpressionView(context, attrs) {
    /**
     * Inflated into this view on first access, which happens in init through bindEvents.
     */
    val binding by lazy {
        KeyboardExpressionPanelViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    //设置事件监听
    init {
        // Only listeners are wired here; adapters and data wait for attachListener.
        bindEvents()
    }

    private fun bindEvents() {
        //返回
        val backView = binding.back
        backView.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The tag stores the elapsed time of the last accepted click, so taps within
                    // 600 ms are dropped: a tap at 10000 ms is accepted, one at 10400 is ignored,
                    // one at 10700 is accepted.
                    val lastClickTime = backView.getTag(com.ixvatia.base.R.id.id_tag_click)
                    if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600)  {
                        backView.setTag(com.ixvatia.base.R.id.id_tag_click, SystemClock.elapsedRealtime());
                        keyboardListener?.emojiState()
                    }
                }
            }
        )

        // 删除键
        binding.delete.setOnClickListener { KeyboardInputHandler.resetKeyboardState() }

        // This flag is shared by the long-click and touch listeners, so a second long press cannot
        // start a second repeat chain.
        var isDeleteRepeating = false

        val repeatDeleteRunnable = object : Runnable {
            override fun run() {
                KeyboardInputHandler.resetKeyboardState()
                // The runnable reposts itself, so deletion keeps firing every 200 ms until the
                // touch listener removes it on release or cancel.
                mainHandler.postDelayed(this, 200) // 每200毫秒删除一次
            }
        }

        // 按下后开始连续删除
        binding.delete.setOnLongClickListener {
            if (!isDeleteRepeating) {
                isDeleteRepeating = true
                mainHandler.post(repeatDeleteRunnable)
            }
            // Consuming the long click stops the plain click listener from deleting once more on
            // release.
            true
        }

        binding.expressionVP.registerOnPageChangeCallback(object :ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Timber.v("选择的位置")
                lifecycleEvents.forEach {
                    Timber.v("遍历的event：" + "$it")
                    val dealEvent = it.value
                    // The page index is matched against the enum ordinal, so the page order must
                    // follow the KeyboardExpressionType declaration order.
                    if (it.key.ordinal == position){
                        dealEvent.onResume()
                    }else{
                        dealEvent.onPause()
                    }
                }
            }
        })

        // 抬起或取消时停止删除
        binding.delete.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    isDeleteRepeating = false
                    mainHandler.removeCallbacks(repeatDeleteRunnable)
                }
            }
            // Returning false lets the same touch still reach click and long-click handling.
            false
        }
    }

    private fun initViews() {
        // Swiping is off; pages change only through tabs or the public switch methods.
        binding.expressionVP.isUserInputEnabled = false
        binding.expressionVP.adapter = expressionPanelAdapter
        // The limit equals the number of types, so every page stays attached instead of being
        // recreated on each switch.
        binding.expressionVP.offscreenPageLimit = KeyboardExpressionRepository.INSTANCE.expressionTypes().size
        //用来设置列表项排列的类型
        binding.funRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.funRv.adapter = expressionPanelBottomTabAdapter

        binding.back.text = StringUtils.getString(R.string.change_lang_regular)
        binding.samsungToast.text = StringUtils.getString(R.string.gif_not_support)
    }

    private fun loadData() {
        expressionPanelBottomTabAdapter.submitList(KeyboardExpressionRepository.INSTANCE.expressionBottomList())
        // This is the same list instance the page adapter holds, so filling it and then notifying
        // shows the pages.
        expressionTypes.addAll(KeyboardExpressionRepository.INSTANCE.expressionTypes())

        expressionPanelAdapter.notifyDataSetChanged()
    }

    private val expressionTypes by lazy { mutableListOf<KeyboardExpressionType>() }

    private val expressionPanelAdapter by lazy {
        // The non-null assertion on the listener means this adapter must be first touched after
        // attachListener has set it, which initViews does.
        ExpressionPanelAdapter(
            containerViewTypes = expressionTypes,
            keyboardListener = keyboardListener!!,
        )
    }

    // 底部指示器数据转换，以及指示器和其他对象交互
    private val expressionPanelBottomTabAdapter: ExpressionPanelBottomTabAdapter by lazy {
        ExpressionPanelBottomTabAdapter(
            click = { item, index ->
               if (item.enabled){
                   if (item.tab == KeyboardExpressionType.GIF){
                       AnalysisManager.getInstance().log("keyboard_emoji_GIF_click", null)
                   }
                   expressionPanelBottomTabAdapter.items.forEach {
                       it.select = item.tab == it.tab
                   }
                   // The page change is queued on the pager rather than run inside the tab click.
                   binding.expressionVP.post { selectPage(index) }
                   expressionPanelBottomTabAdapter.notifyDataSetChanged()
               }else{
                   if(isSamsung()){
                       // While the inline notice is showing, further taps are ignored, so only one
                       // hide is pending; it hides after 1500 ms.
                       if (binding.samsungToast.visibility == View.VISIBLE) return@ExpressionPanelBottomTabAdapter
                       binding.samsungToast.visibility = View.VISIBLE
                       mainHandler.postDelayed({
                           binding.samsungToast.visibility = View.GONE
                       }, 1500)
                   }else{
                       binding.samsungToast.visibility = View.GONE
                       // The toast appears only when the resource string is not blank and not the
                       // literal "null".
                       StringUtils.getString(R.string.gif_not_support).takeUnless { it.isNullOrBlank() || it.lowercase() == "null" }?.let { GeneratingNotifier.show(message = it) }
                   }
               }
            }
        )
    }

    private fun selectPage(index: Int) {
        binding.expressionVP.setCurrentItem(index)
    }

    /**
     * 绑定事件到父界面
     */
    fun attachListener(
        keyboardListener: KeyboardFunListener,
    ) {
        this.keyboardListener = keyboardListener
        initViews()
        loadData()
    }

    /**
     * Created on first use, on the thread that first touches it; it drives both the repeat delete
     * and the notice timeout.
     */
    private val mainHandler by lazy { Handler() }

    /**
     * 显示第一页的表情
     */
    fun resetToFirstTab() {
        // The lifecycle loop below runs even when no page change fires, so page 0 is resumed even
        // if it was already current.
        if (binding.expressionVP.currentItem!= 0) {
            binding.expressionVP.setCurrentItem(0, false)
        }
        lifecycleEvents.forEach {
            val dealEvent = it.value
            if (it.key.ordinal == 0){
                dealEvent.onResume()
            }else{
                dealEvent.onPause()
            }
        }

        // The first tab is selected by position, whatever its tab type.
        expressionPanelBottomTabAdapter.items.forEachIndexed { index, entities ->
            entities.select = index == 0
        }
        expressionPanelBottomTabAdapter.notifyDataSetChanged()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            // Each time the panel becomes visible, the navigation bar is recolored; nothing
            // happens if there is no keyboard.
            KeyboardInputHandler.keyboard?.updateNavigationBarColor(ContextCompat.getColor(context,R.color.color_C3C6CD))
        }
    }

    fun setGifEnable(enabled: Boolean) {
        // Only the first GIF tab changes; if there is none, the strip is just redrawn.
        expressionPanelBottomTabAdapter.items.firstOrNull { it.tab == KeyboardExpressionType.GIF }?.enabled = enabled
        expressionPanelBottomTabAdapter.notifyDataSetChanged()
    }

    fun switchToGif(){
        //跳转index
        val gifPosition = 1
        Timber.v("执行enterGifPosition${lifecycleEvents.size} $lifecycleEvents")
        binding.expressionVP.setCurrentItem(gifPosition, false)

        lifecycleEvents.forEach {
            Timber.v("enterGifPosition遍历event:" + "$it")
            Timber.v("enterGifPosition遍历event:" + it.value)
            Timber.v("enterGifPosition遍历event:" + it.key)
            Timber.v("enterGifPosition遍历event:" + it.key.ordinal)
            val dealEvent = it.value
            if (it.key.ordinal == gifPosition){
                dealEvent.onResume()
            }else{
                dealEvent.onPause()
            }
        }

        expressionPanelBottomTabAdapter.items.forEachIndexed { index, entities ->
            entities.select = index == gifPosition
        }
        expressionPanelBottomTabAdapter.notifyDataSetChanged()
    }

    /**
     * 释放资源。
     */
    fun destroyPanels() {
        // Every registered page is destroyed, but the map itself is left as it is.
        lifecycleEvents.forEach {
            it.value.onDestroy()
        }
    }

    private fun isSamsung(): Boolean {
        // The case-insensitive manufacturer match decides whether a disabled tab shows the inline
        // notice or a GeneratingNotifier toast.
        return Build.MANUFACTURER.equals("samsung", ignoreCase = true)
    }

    companion object {
        const val TAG = "EXPRESSION_PANEL_TAG"
    }
}
