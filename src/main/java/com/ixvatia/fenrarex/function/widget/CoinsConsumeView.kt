/*
 * Shows the user's coin total, capped at "999+", and, in debug builds, a free-conversation count.
 * Both labels follow shared LiveData from CoinsManager and FreeConversationsManager. The init
 * block fills the labels from the current values and registers forever-observers,
 * onAttachedToWindow registers them again, and onDetachedFromWindow removes them.
 * Forever-observers are not tied to a lifecycle, so removing them on detach is what stops the
 * updates. LiveData ignores a second observeForever call with an observer that is already
 * registered.
 */
package com.ixvatia.fenrarex.function.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.ixvatia.fenrarex.AppConfig
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.conversations.FreeConversationsManager
import com.ixvatia.fenrarex.business.data.entities.CoinsResponse
import com.ixvatia.fenrarex.business.data.entities.GetFreeResponse
import com.ixvatia.fenrarex.databinding.CoinsConsumeViewBinding

class CoinsConsumeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Inflates the layout and attaches it to this view on first access, which happens in the init
     * block.
     */
    val binding by lazy { CoinsConsumeViewBinding.inflate(LayoutInflater.from(context), this, true) }

    private val coinsObserver = Observer<CoinsResponse> { coins ->
        setKeyCoinsNum(coins.totalCount)
    }

    private val freeObserver = Observer<GetFreeResponse> { response ->
        binding.freeCountTv.isVisible = AppConfig.appDebug
        binding.freeCountTv.text = response.free.toString()
    }

    init {
        binding.keyCoinsConsume.isVisible = false
        // Shows 0 when the coin LiveData holds no value yet.
        setKeyCoinsNum(CoinsManager.getCoinsValue().value?.totalCount ?: 0L)
        if (!AppConfig.appDebug) {
            binding.freeCountTv.isVisible = false
        } else {
            binding.freeCountTv.isVisible = true
            // The label stays empty until a free-count value has arrived.
            binding.freeCountTv.text = FreeConversationsManager.freeConversationsLiveData.value?.free?.toString().orEmpty()
        }
        FreeConversationsManager.freeConversationsLiveData.observeForever(freeObserver)
        CoinsManager.getCoinsValue().observeForever(coinsObserver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        FreeConversationsManager.freeConversationsLiveData.observeForever(freeObserver)
        CoinsManager.getCoinsValue().observeForever(coinsObserver)
    }

    override fun onDetachedFromWindow() {
        FreeConversationsManager.freeConversationsLiveData.removeObserver(freeObserver)
        CoinsManager.getCoinsValue().removeObserver(coinsObserver)
        super.onDetachedFromWindow()
    }

    fun setKeyCoinsNum(len: Long) {
        // For example, 1000 shows "999+", 999 shows "999", and a negative number is shown as it
        // is.
        binding.keyCoinsNum.text = if (len > 999) {
            "999+"
        } else {
            len.toString()
        }
    }

}
