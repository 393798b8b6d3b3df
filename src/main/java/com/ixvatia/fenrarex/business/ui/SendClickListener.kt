/*
 * Handles the debounced send button. A "loading" tag on the button makes the tap cancel pending
 * requests. In an empty chat of type 1, answers are collected step by step into userTextHistory.
 * Each answer is stored under the newest key and echoed as a local entry, and SendTextLauncherBody
 * combines them at the third entry. Every other tap sends the text directly.
 */
package com.ixvatia.fenrarex.business.ui

import android.os.SystemClock
import android.text.InputType
import android.view.View
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import notifier.GeneratingNotifier
import timber.log.Timber

internal class SendClickListener<V : View>(
    private val targetView: V,
    private val activity: ChatbotLayerActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        val tag = targetView.getTag(R.id.id_tag_click)
        if (tag == null || (SystemClock.elapsedRealtime() - tag.toString()
                .toLong()
                    > 600)
        ) {
            targetView.setTag(R.id.id_tag_click, SystemClock.elapsedRealtime())
            Timber.v("viewBinding.chatbotSend.tag = ${activity.requireBinding().chatbotSend.tag}")
            //设置键盘输入类型2=数字键盘，1=正常键盘
            if (activity.isEmptyChat && activity.userTextHistory.size < 3 && activity.chatbotType == 1)
                activity.requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_NUMBER
            else activity.requireBinding().chatbotEt.inputType = InputType.TYPE_CLASS_TEXT
            // While the tag reads "loading" the button acts as a stop control and nothing is sent.
            if (activity.requireBinding().chatbotSend.tag == "loading") {
                activity.viewModelLazy.cancelRequests()
            } else {
                // 提前拦截网络错误
                if (!NetworkUtils.isConnected()) {
                    GeneratingNotifier.showError(StringUtils.getString(com.ixvatia.fenrarex.R.string.eneric_error_message))
                    return
                }
                // size is read before this tap changes the history, and it picks the step below.
                val size = activity.userTextHistory.size
                val content = "${activity.requireBinding().chatbotEt.text}"
                // The coroutine starts on IO, but sendRequestOnMain runs sendText on the main
                // thread.
                if (!activity.isEmptyChat || activity.chatbotType != 1 || size >= 4) {
                    MainScope().launch(Dispatchers.IO) {
                        sendRequestOnMain {
                            activity.sendText(content, 1)
                        }
                    }
                    return
                }
                // 分步收集出行信息，集齐后组合请求
                if (!activity.isEmptyChat || activity.userTextHistory.size >= 3 || activity.isAllDigits(
                        content
                    )
                ) {
                    // The chat is empty here, so with fewer than three entries the text must be
                    // all digits; with three, any text is accepted. The answer overwrites the
                    // value under the last key.
                    activity.userTextHistory.keys.last().let {
                        activity.userTextHistory[it] = content
                        activity.adapter.addEntity(ChatbotEntity().apply {
                            this.type = 0
                            this.content = content
                            this.sendState = 1
                            this.noCaching = activity.isCache
                            this.localData = true
                        })
                        // At size 1 or 2 the code calls sendText with empty text and mode 2 or 3.
                        // At size 3 the collected values are combined into one request.
                        when (size) {
                            1 -> activity.sendText("", 2)
                            2 -> activity.sendText("", 3)
                            3 -> {
                                activity.userTextHistory[it] = content
                                Timber.v("完成请求 组合prompt last = $it ${activity.userTextHistory} lastcontent = $content")
                                MainScope().launch(Dispatchers.IO) {
                                    sendRequestOnMain(SendTextLauncherBody(content, activity))
                                }
                            }
                        }
                    }
                    activity.hideKeyboard()
                } else GeneratingNotifier.showWarning(StringUtils.getString(com.ixvatia.fenrarex.R.string.outing_error))
            }
        }
    }
}
