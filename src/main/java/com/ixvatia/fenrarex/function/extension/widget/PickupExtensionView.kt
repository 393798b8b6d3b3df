/*
 * Shows a horizontal list of pickup suggestions above an EnterPickUp input. The list starts with
 * an "upload-fenrarex" entry that opens MainActivity instead of filling the input. The view
 * watches the request-state LiveData from SseConnectionHolder with a lifecycle-free observer.
 * While the state is START, the list is dimmed to 0.5 alpha and clicks are ignored. initViews
 * starts the observation, detaching removes it, and attaching restores it only after initViews has
 * set stateObserved. The back and send callbacks are passed through to EnterPickUp.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.analysis.data.SSETraceManager
import com.ixvatia.fenrarex.business.ui.MainActivity
import com.ixvatia.fenrarex.databinding.PickupExtensionViewBinding
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.function.extension.adapter.PickupExtensionAdapter
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import app.sse.entity.ExtensionType

/**
 * Pickup 扩展视图
 * 
 * 提供 Pickup 输入功能
 */
class PickupExtensionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseExtensionView(context, attrs) {

    val binding by lazy {
        PickupExtensionViewBinding.inflate(LayoutInflater.from(this.context), this, true)
    }

    private val adapter by lazy { 
        PickupExtensionAdapter().apply { 
            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener<String> { 
                override fun onClick(
                    adapter1: BaseQuickAdapter<String, *>, 
                    view: View, 
                    position: Int 
                ) { 
                    // Alpha is the click gate: the state observer sets it to 0.5 during START, so
                    // taps during a request do nothing.
                    if (binding.pickUpRv.alpha == 1f) { 
                        val item = getItem(position) ?: return 
                        // This entry is the one initRecyclerView inserts at index 0.
                        if (item == "upload-fenrarex") {
                            MainActivity.start(context, 0)
                            return
                        }

                        AnalysisManager.getInstance().report("setkeyboard_pickupline_tips_click", null)
                        // The input shows the chosen line before the mode switch. If
                        // keyboardListener is null, the text is set but no switch happens.
                        binding.enterPickUp.setText(item) 
                        SSETraceManager.updateTraceInfo("generate_input_way", "suggestion")
                        keyboardListener?.extensionSwitchMode(ExtensionType.PickUp, item) 
                    } 
                } 
            }) 
        } 
    }

    /**
     * Without this flag, an attach before initViews would start observing too early. Once set, it
     * makes each re-attach register again.
     */
    private var stateObserved = false

    private val requestStateObserver = Observer<Any?> { state ->
        adapter.enabled = state != SseConnectionHolder.SseRequestState.START
        binding.pickUpRv.alpha = if (state == SseConnectionHolder.SseRequestState.START) 0.5f else 1f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the observer that onDetachedFromWindow removed.
        if (stateObserved) SseConnectionHolder.getRequestStateLiveData().observeForever(requestStateObserver)
    }

    override fun onDetachedFromWindow() {
        // Removing the observer here stops observeForever from holding the view after it leaves
        // the window.
        SseConnectionHolder.getRequestStateLiveData().removeObserver(requestStateObserver)
        super.onDetachedFromWindow()
    }

    override fun setupViews() {
        // 视图设置在 initViews 中完成
    }

    override fun bindListener(listener: KeyboardFunListener) {
        // 绑定监听器到 EnterPickUp 组件
        binding.enterPickUp.bindListener(listener)
    }

    override fun initViews() {
        initRecyclerView()

        val sseConnectionViewModel = SseConnectionHolder.getRequestStateLiveData()
        // This observer has no lifecycle owner, so it keeps receiving state while the view is
        // attached. It also keeps adapter.isEnabled and the list alpha in step.
        sseConnectionViewModel.removeObserver(requestStateObserver)
        sseConnectionViewModel.observeForever(requestStateObserver)
        // From here on, onAttachedToWindow re-registers the observer after each detach.
        stateObserved = true

        binding.enterPickUp.setExtensionType(ExtensionType.PickUp)
    }


    override fun setOnCloseListener(listener: () -> Unit) = setBackCallback(listener)

    override fun show() = binding.enterPickUp.focusInput()

    override fun exit(onExit: () -> Unit) {
        // The input is cleared before onExit runs, so the caller sees an empty field.
        resetEnterPickUp()
        onExit()
    }

    /**
     * 重置 EnterPickUp 组件
     */
    fun resetEnterPickUp() {
        binding.enterPickUp.clearInput()
    }

    /**
     * 设置返回回调
     */
    fun setBackCallback(callback: () -> Unit) {
        binding.enterPickUp.setBackCallback {
            callback()
        }
    }

    /**
     * 设置发送回调
     */
    fun setSendCallback(callback: () -> Unit) {
        binding.enterPickUp.setSendCallback {
            callback()
        }
    }

    fun initRecyclerView() {
        binding.pickUpRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.pickUpRv.adapter = adapter

        // apply changes the list returned by getPickupList itself: ["a","b"] becomes
        // ["upload-fenrarex","a","b"], with the entry always first.
        adapter.submitList(keyboardExtensionRepository.getPickupList().apply {
            add(0, "upload-fenrarex")
        })
    }
}
