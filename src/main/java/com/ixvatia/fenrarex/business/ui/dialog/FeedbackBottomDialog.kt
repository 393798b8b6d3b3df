/*
 * Shows a bottom sheet where the user picks at most one category chip and/or types up to 200
 * characters, to report or give dislike feedback on the chatbot answer held in chatbotEntity. The
 * constructor's type chooses the title and the string array that fills items, which the lazy
 * FlexboxAdapter renders and changes on tap. Every chip tap and text change calls
 * updateSubmitButton, so the submit button's look and clickability follow items and the edit text.
 * Submitting logs an analytics event and sets submitted before dismissing, and onDismiss reads
 * that flag to log an unsubmitted dislike.
 */
package com.ixvatia.fenrarex.business.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.lxj.xpopup.XPopup
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.fenrarex.business.data.entities.ChatbotReportEntity
import com.ixvatia.fenrarex.business.ui.adapter.FlexboxAdapter
import notifier.GeneratingNotifier
import timber.log.Timber

@SuppressLint("ViewConstructor")
class FeedbackBottomDialog(
    context: Context,
    val type: Int,
    val chatbotEntity: ChatbotEntity
) : BottomPopView(context) {

    /**
     * True only after a connected submit; reset in onCreate and checked in onDismiss so a
     * submitted dislike is not logged a second time.
     */
    private var submitted: Boolean = false

    /**
     * Together with keyboardHidden, lets the pre-draw listener in onShow react once to the first
     * keyboard open and once to the first close after it; later opens and closes change nothing.
     */
    private var keyboardShown = false
    private var keyboardHidden = false
    private var editText: EditText? = null
    private var submitView: TextView? = null

    /**
     * Shared by reference with the adapter; each entry's select flag is the selection state that
     * submit, onDismiss and updateSubmitButton read.
     */
    private val items: MutableList<ChatbotReportEntity> = ArrayList()

    override fun getBackgroundColor(): Int {
        return R.color.white
    }

    override fun getImplLayoutId(): Int {
        return R.layout.chatbot_report_dialog
    }

    override fun onCreate() {
        super.onCreate()
        submitted = false

        dialog?.window?.decorView
        val reportRv = findViewById<RecyclerView>(R.id.reportRv)
        // After 200 ms, assigns only the hide-navigation flag to the window's decor view, which
        // clears any other system UI flags set on it before.
        reportRv?.postDelayed({
            dialog?.window?.decorView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        }, 200)

        val reportTitle = findViewById<TextView>(R.id.title)
        editText = findViewById(R.id.reportET)
        submitView = findViewById(R.id.reportSubmit)

        val charCountTextView = findViewById<TextView>(R.id.charCountTv)
        val layoutManager = FlexboxLayoutManager(
            context
        )
        layoutManager.setFlexWrap(FlexWrap.WRAP)
        layoutManager.setJustifyContent(JustifyContent.FLEX_START)
        // 禁用输入法
        editText?.isEnabled = false

        // 恢复输入法（在view绘制完成后）
        editText?.post {
            editText?.isEnabled = true

        }

        reportRv.setLayoutManager(layoutManager)
        // Cleared before refilling so a repeated onCreate does not append a second copy of the
        // categories.
        items.clear()
        // Any type other than REPORT_TYPE, including DISLIKE_TYPE, takes the feedback branch.
        if (type == REPORT_TYPE) {
            reportTitle.text = StringUtils.getString(R.string.report)
            val reportArray = context.resources.getStringArray(R.array.content_categories)
            val reportList = reportArray.map { categoryName ->
                ChatbotReportEntity(
                    false,
                    categoryName
                )
            }
            items.addAll(reportList)
        } else {
            reportTitle.text = StringUtils.getString(R.string.feedbook_title)
            val feedbackArray =
                context.resources.getStringArray(R.array.feedbook_content_categories)
            val feedbackList = feedbackArray.map { categoryName ->
                ChatbotReportEntity(
                    false,
                    categoryName
                )
            }
            items.addAll(feedbackList)
        }

        reportRv.setAdapter(adapter)
        submitView?.let { submit ->
            submit.setOnClickListener {
                // 忽略600毫秒内的重复点击
                val lastClickTime = submit.getTag(BaseR.id.id_tag_click)
                // The tag holds the last accepted click in elapsedRealtime milliseconds; after an
                // accepted click at 10,000 ms, a click at 10,500 ms is ignored (500 is not over
                // 600) and one at 10,700 ms is accepted.
                if (lastClickTime == null || SystemClock.elapsedRealtime() - lastClickTime.toString().toLong() > 600L) {
                    submit.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // If this check fails, only the error message shows: submitted stays false and
                    // dismiss() is not called.
                    if (NetworkUtils.isConnected()) {
                        if (type == REPORT_TYPE) {
                            GeneratingNotifier.show(StringUtils.getString(R.string.report_submitted_successfully))
                            AnalysisManager.instance.log(
                                "chatbot_answer_more_report",
                                mapOf(
                                    "answerSentenceId" to chatbotEntity.answerSentenceId,
                                    "turnId" to chatbotEntity.turnId,
                                    "type" to items.firstOrNull { it.select }?.content.orEmpty(),
                                    "content" to editText?.text.toString()
                                )
                            )
                        } else {
                            GeneratingNotifier.show(StringUtils.getString(R.string.thank_you_for_your_feedback))
                            AnalysisManager.instance.log(
                                "chatbot_answer_more_dislike",
                                mapOf(
                                    "answerSentenceId" to chatbotEntity.answerSentenceId,
                                    "turnId" to chatbotEntity.turnId,
                                    "type" to items.firstOrNull { it.select }?.content.orEmpty(),
                                    "content" to editText?.text.toString()
                                )
                            )
                        }
                        // Set before dismiss() so the flag is already true whenever onDismiss later
                        // runs.
                        submitted = true
                        dismiss()
                    } else {
                        GeneratingNotifier.show(StringUtils.getString(R.string.eneric_error_message))
                    }
                }
            }
        }

        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 实时更新字符数
                val currentLength = s?.length ?: 0
                charCountTextView.text = "$currentLength/200"

                // 超过最大长度时截断文本
                if (currentLength > 200) {
                    // setText re-enters onTextChanged with the cut text, so pasting up to 205
                    // characters briefly shows 205/200, then the nested call shows 200/200 and the
                    // cursor lands at position 200.
                    editText?.setText(s?.take(200))
                    editText?.setSelection(s?.take(200)?.length ?: 0)
                }

                updateSubmitButton()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Runs after setOnClickListener, which marks the view clickable, so the disabled state set
        // here is what an empty sheet starts with.
        updateSubmitButton()
    }

    override fun onDismiss() {
        super.onDismiss()
        Timber.v("onDismiss --> ")
        // Any dismissal of a dislike sheet that did not come through a connected submit still logs
        // the dislike event with whatever chip and text are present; a report sheet logs nothing
        // in that case.
        if (type == DISLIKE_TYPE && !submitted) {
            AnalysisManager.instance.log(
                "chatbot_answer_more_dislike",
                mapOf(
                    "answerSentenceId" to chatbotEntity.answerSentenceId,
                    "turnId" to chatbotEntity.turnId,
                    "type" to items.firstOrNull { it.select }?.content.orEmpty(),
                    "content" to editText?.text.toString()
                )
            )
        }

    }

    override fun onShow() {
        super.onShow()
        Timber.v("show--->")
        val view = findViewById<View>(R.id.helpView)
        val viewById = findViewById<View>(R.id.ll_bottom_sheet)
        // Runs before every draw of the sheet and returns true so drawing is never cancelled.
        viewById.viewTreeObserver.addOnPreDrawListener {
            if (KeyboardUtils.isSoftInputVisible(com.blankj.utilcode.util.ActivityUtils.getTopActivity()) && !keyboardShown) {
                keyboardShown = true
                view?.visibility = View.VISIBLE
                Timber.v("Keyboard opened")
            }
            // Requiring keyboardShown keeps the initial hidden state from counting as a close.
            if (!KeyboardUtils.isSoftInputVisible(com.blankj.utilcode.util.ActivityUtils.getTopActivity()) && keyboardShown && !keyboardHidden) {
                keyboardHidden = true
                Timber.v("Keyboard closed")
                view?.visibility = View.GONE
            }
            true
        }
    }


    // 更新提交按钮状态的方法
    private fun updateSubmitButton() {
        // With neither a selected chip nor any text, the button takes the other drawable and stops
        // responding to clicks.
        if (items.any { it.select } || editText?.text.toString().length > 0) {
            submitView?.setBackgroundDrawable(
                ContextCompat.getDrawable(context, R.drawable.common_btn_16)
            )
            submitView?.isClickable = true
        } else {
            submitView?.setBackgroundDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.chatbot_report_item_select
                )
            )
            submitView?.isClickable = false
        }
    }

    val adapter: FlexboxAdapter by lazy {
        // Matches by content, so tapping a chip flips it and clears every other one; two entries
        // with equal text would flip together.
        FlexboxAdapter(items) { con, position ->
            items.forEach { item ->
                if (item.content == con.content) {
                    item.select = !item.select
                } else {
                    item.select = false
                }
            }

            // 更新提交按钮状态
            updateSubmitButton()

            adapter.notifyDataSetChanged()
        }
    }

    companion object {

        const val REPORT_TYPE: Int = 0
        const val DISLIKE_TYPE: Int = 1

        /**
         * type defaults to REPORT_TYPE; the popup is destroyed on dismiss and does not open the
         * keyboard by itself.
         */
        fun show(context: Context, type: Int = REPORT_TYPE, chatbotEntity: ChatbotEntity) {
            XPopup.Builder(context)
                .autoOpenSoftInput(false)
                .isDestroyOnDismiss(true)
                .navigationBarColor(context.resources.getColor(R.color.white))
                .asCustom(FeedbackBottomDialog(context, type, chatbotEntity))
                .show()
        }
    }
}
