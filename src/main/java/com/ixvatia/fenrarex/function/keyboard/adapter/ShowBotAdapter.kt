/*
 * Recycler adapter for generated text items, where each item is either still streaming or
 * finished, marked by a trailing RIZZ_ITEM_DONE_TAG. Callers append, clear or replace entries in
 * the shared datas list, and replacements are sent as payloads so a streaming row only redraws its
 * text. Tapping a finished row strips the tag, logs selection analytics and writes the text into
 * the keyboard input, adding a hashtag for the Hashtag type.
 */
package com.ixvatia.fenrarex.function.keyboard.adapter

import android.annotation.SuppressLint
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.databinding.ShowBotAdapterItemBinding
import com.ixvatia.fenrarex.function.ai_management.AISceneManager
import com.ixvatia.fenrarex.function.widget.KeyboardBlinkingTextView
import app.sse.entity.ExtensionType
import inputmethod.KeyboardInputHandler
import notifier.GeneratingNotifier
import app.prompt.PromptRouter
import remoteconfig.CompositeConfigSource
import timber.log.Timber
import com.ixvatia.base.R as BaseR

/**
 * datas is held by reference, so the caller and the adapter share every add, clear and update;
 * keyboardExtensionType chooses the analytics and hashtag branches on click.
 */
class ShowBotAdapter(val datas: MutableList<String>, val keyboardExtensionType: ExtensionType) :
    RecyclerView.Adapter<ShowBotAdapter.ViewHolder>() {

    /**
     * Points at the view from the latest full bind, whatever row that was; stopBlinking reaches
     * only this one view.
     */
    private var currentBlinkingView: KeyboardBlinkingTextView? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ShowBotAdapterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Each append triggers a full refresh, so every visible row rebinds, not only the new one.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun addItem(newText: String) {
        datas.add(newText)
        notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun clearItems() {
        datas.clear()
        notifyDataSetChanged()
    }

    /**
     * Full bind: installs the click handler and sets the text and blink state depending on whether
     * the item ends with the done tag.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datas[position]
        with(holder.itemView) {
            setOnClickListener {
                // Ignore clicks within 600 ms of the previous one
                val lastClickTime = getTag(BaseR.id.id_tag_click)
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString()
                        .toLong() > 600
                ) {
                    // The time is stored on the view itself, so the click window also spans
                    // rebinds of the same recycled view.
                    setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // Items without the done tag are still being generated
                    if (!item.endsWith("RIZZ_ITEM_DONE_TAG")) {
                        val toast = StringUtils.getString(R.string.content_generating)
                        GeneratingNotifier.show(toast)
                        return@setOnClickListener
                    }
                    // item was captured at bind time, and payload binds do not replace this
                    // listener, so the text becomes clickable only after the full bind that the
                    // done payload triggers.
                    val replaceText = item.replace("RIZZ_ITEM_DONE_TAG", "")
                    // The key is the one-based row number, so tapping the first row logs {"1":
                    // text}.
                    val pickupIndex = position + 1
                    val analysis = AnalysisManager.instance
                    val params = mutableMapOf<String, String>()
                    params[pickupIndex.toString()] = replaceText
                    val promptType = PromptRouter.resolveType(keyboardExtensionType)
                    // Hashtag items take the scene, app and function fields from AISceneManager
                    // extras, each empty when extras or its key is missing; other types pass only
                    // the resolved prompt type as the function name.
                    if (keyboardExtensionType == ExtensionType.ServerConfig("Hashtag")) {
                        val sceneManager = AISceneManager
                        val extras = sceneManager.extras
                        val scene = extras?.get("scene")?.toString().orEmpty()
                        val appName = extras?.get("app_name")?.toString().orEmpty()
                        val functionName = extras?.get("function_name")?.toString().orEmpty()
                        val functionId = extras?.get("function_id")?.toString().orEmpty()
                        val trackingParams = sceneManager.buildTrackingParams(scene, appName, functionName, functionId)

                        params.putAll(trackingParams)
                    } else {
                        val aisceneBean = AISceneManager
                            .buildTrackingParams(
                                functionName = promptType.toString()
                            )

                        params.putAll(aisceneBean)
                    }

                    analysis.log("all_generate_select", params)

                    // Selection event for the current extension type
                    when (keyboardExtensionType) {
                        ExtensionType.Write -> {
                            analysis.report("keyboard_write_generate_select", null)
                        }

                        // RizzUp and DefaultType, like the else branch, report nothing beyond the
                        // shared log.
                        ExtensionType.RizzUp -> {
                        }

                        ExtensionType.PickUp -> {
                            analysis.report("keyboard_pickup_generate_select", null)
                        }

                        ExtensionType.AiReplay -> {
                            analysis.report("keyboard_reply_generate_select", null)
                        }

                        ExtensionType.DefaultType -> {
                        }

                        else -> {
                        }
                    }

                    // region Put the generated text into the input field
                    var generateText = replaceText
                    // The tag is appended with no separator: "hi" becomes "hi#Fenrarex". A config
                    // value that is not a String, or any exception, falls back to "#Fenrarex".
                    if (keyboardExtensionType == ExtensionType.ServerConfig("Hashtag")) {
                        try {
                            val value = CompositeConfigSource.getInstance().get("keyboardHashtags_defaultTag")

                            val defaultTag: String = when (value) {
                                is String -> value
                                else -> "#Fenrarex"
                            }
                            generateText += defaultTag
                        } catch (e: Exception) {
                            Timber.v("\u914d\u7f6e\u89e3\u6790\u51fa\u9519 ${e.message}")
                            generateText += "#Fenrarex"
                        }
                    }
                    // Unfinished items returned earlier, so only finished, tag-free text reaches
                    // the input.
                    KeyboardInputHandler.setInputText(generateText)
                    // endregion
                }
            }
        }

        currentBlinkingView = holder.binding.pickupContentTv

        Timber.v("item = $item")
        // Finished text is shown without the tag, with 0 in place of the black-circle drawable,
        // and stops blinking; unfinished text keeps the circle and blinks.
        if (item.endsWith("RIZZ_ITEM_DONE_TAG")) {
            holder.binding.pickupContentTv.setBlinkingText(item.replace("RIZZ_ITEM_DONE_TAG", ""), 0)
            holder.binding.pickupContentTv.stopBlink()
        } else {
            holder.binding.pickupContentTv.setBlinkingText(
                item, R.drawable.black_circle
            )
            holder.binding.pickupContentTv.startBlink()
        }
    }

    /**
     * Payload binds of an unfinished item only redraw the text with the dot; the blink state and the
     * click listener stay as they were last bound. A finished item gets a full bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // With no payload, the base class calls the two-argument full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            payloads.forEach { payload ->
                if (payload is String) {
                    if (payload.endsWith("RIZZ_ITEM_DONE_TAG")) {
                        // The full bind reads datas[position], so updateItem must store the text
                        // before notifying, as it does.
                        onBindViewHolder(holder, position)
                    } else {
                        holder.binding.pickupContentTv.setBlinkingText(payload, R.drawable.black_circle)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int = datas.size

    class ViewHolder(val binding: ShowBotAdapterItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun stopBlinking() {
        currentBlinkingView?.stopBlink()
    }

    /**
     * Replaces the entry and, unless notifyUI is false, sends the new text as the payload; with
     * false the row shows old text until a later bind reads datas. index must lie within datas.
     */
    fun updateItem(index: Int, newText: String, notifyUI: Boolean = true) {
        datas[index] = newText
        if (notifyUI) {
            notifyItemChanged(index, newText)
        }
    }
}
