/*
 * A bubble-style menu anchored to a view, offering dislike, regenerate, report and delete actions
 * for one chatbot answer. The companion show builds it through an XPopup builder and keeps it in
 * the static popupView, so isPopupShowing can be queried from outside. onDismiss clears that
 * reference only while it still points at this instance. Each action listener ignores repeat taps
 * within 600ms, checks the network (except delete), reports the choice through clickItem and
 * dismisses. Delete holds back its callback until the user confirms in a second dialog.
 */
package com.ixvatia.fenrarex.business.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BubbleAttachPopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.lxj.xpopup.util.XPopupUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.chatbot.manager.ChatbotCache
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.fenrarex.business.data.entities.ChatbotMoreType
import notifier.GeneratingNotifier

/**
 * The constructor takes an entity and a callback rather than the standard view constructor
 * arguments, which is what this lint check flags.
 */
@SuppressLint("ViewConstructor")
class ChatbotBubbleAttachPopup(
    context: Context,
    val chatbotEntity: ChatbotEntity,
    val clickItem: (chatbotMoreType: ChatbotMoreType) -> Unit
) : BubbleAttachPopupView(context) {
    override fun getImplLayoutId() = R.layout.popup_menu

    override fun onCreate() {
        super.onCreate()
        // 隐藏状态栏和导航栏
        dialog?.window?.decorView?.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN
                )

        // Bubble sizes are given in dp and converted to pixels, e.g. a 28dp arrow width becomes
        // 84px at density 3.
        setBubbleBgColor(Color.BLACK)
        setArrowWidth(XPopupUtils.dp2px(context, 28f))
        setArrowHeight(XPopupUtils.dp2px(context, 15f))
        setBubbleRadius(XPopupUtils.dp2px(context, 12f))
        setArrowRadius(XPopupUtils.dp2px(context, 8f))
        // dislike
        val discardIv = findViewById<ImageView>(R.id.dislikeIv)
        // The icon is set to the current cached dislike state before the click handler is
        // attached, so it is correct when the menu opens.
        bindDislikeIcon(discardIv)
        val discardClickView = findViewById<View>(R.id.dislikeCL)
        discardClickView.setOnClickListener(
            DislikeClickListener(
                discardClickView,
                this,
                discardIv
            )
        )
        // refresh
        val refreshClickView = findViewById<View>(R.id.refreshCL)
        refreshClickView.setOnClickListener(
            RefreshClickListener(
                refreshClickView,
                this
            )
        )
        // report
        val reportClickView = findViewById<View>(R.id.reportCL)
        reportClickView.setOnClickListener(
            ReportClickListener(
                reportClickView,
                this
            )
        )
        // delete
        val deleteClickView = findViewById<View>(R.id.deleteCL)
        deleteClickView.setOnClickListener(
            DeleteClickListener(
                deleteClickView,
                this
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()
        // The identity check stops an older popup's dismissal from clearing a newer popup that a
        // later show call has already stored.
        if (popupView === this) {
            popupView = null
        }
    }

    /**
     * The tag mirrors the dislike state as a Boolean next to the icon it sets.
     */
    fun bindDislikeIcon(discardIv: ImageView) {
        if (ChatbotCache.isDisliked(chatbotEntity.sseId).not()) {
            discardIv.tag = false
            discardIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_chatbot_dislike))
        } else {
            discardIv.tag = true
            discardIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_chatbot_dislike_active))
        }
    }

    class DislikeClickListener(
        private val discardClickView: View,
        private val chatbotBubbleAttachPopup: ChatbotBubbleAttachPopup,
        private val discardIv: ImageView
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            discardClickView.let {
                // Debounce: the tag holds the last accepted tap time. If it was 10000 and now is
                // 10500 (500 ≤ 600), the tap is dropped; at 10700 it passes and the tag is
                // updated. Each clickable view keeps its own timestamp.
                val last = it.getTag(BaseR.id.id_tag_click)
                if (last != null && SystemClock.elapsedRealtime() - last.toString()
                        .toLong() <= 600L
                ) {
                    return
                }
                it.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            }
            // When offline, an error notice is shown and the popup stays open with the dislike
            // state unchanged.
            if (NetworkUtils.isConnected().not()) {
                GeneratingNotifier.show(StringUtils.getString(R.string.eneric_error_message))
                return
            }
            // Toggle first, then rebind, so the icon and tag reflect the new state; DISLIKE is
            // sent to the caller both when dislike is turned on and when it is turned off.
            ChatbotCache.toggleDislike(chatbotBubbleAttachPopup.chatbotEntity.sseId)
            chatbotBubbleAttachPopup.bindDislikeIcon(discardIv)
            chatbotBubbleAttachPopup.clickItem.invoke(ChatbotMoreType.DISLIKE)
            // The feedback dialog opens, with mode 1, only when this toggle turned dislike on.
            if (ChatbotCache.isDisliked(chatbotBubbleAttachPopup.chatbotEntity.sseId)) {
                GeneratingNotifier.show(StringUtils.getString(R.string.thank_you_for_your_feedback))
                FeedbackBottomDialog.show(
                    chatbotBubbleAttachPopup.context,
                    1,
                    chatbotBubbleAttachPopup.chatbotEntity
                )
            }
            // Dismissed on every path that passes the debounce and network checks.
            chatbotBubbleAttachPopup.dismiss()
        }
    }

    class RefreshClickListener(
        private val refreshClickView: View,
        private val chatbotBubbleAttachPopup: ChatbotBubbleAttachPopup
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            refreshClickView.let {
                val last = it.getTag(BaseR.id.id_tag_click)
                if (last != null && SystemClock.elapsedRealtime() - last.toString()
                        .toLong() <= 600L
                ) {
                    return
                }
                it.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            }
            if (NetworkUtils.isConnected().not()) {
                GeneratingNotifier.show(StringUtils.getString(R.string.eneric_error_message))
                return
            }
            // The regenerate event is logged with the answer's turnId before the caller is told to
            // refresh.
            AnalysisManager.getInstance().log(
                "chatbot_answer_more_regenerate",
                mapOf("turnId" to chatbotBubbleAttachPopup.chatbotEntity.turnId)
            )
            chatbotBubbleAttachPopup.clickItem.invoke(ChatbotMoreType.REFRESH)
            chatbotBubbleAttachPopup.dismiss()
        }
    }

    class ReportClickListener(
        private val reportClickView: View,
        private val chatbotBubbleAttachPopup: ChatbotBubbleAttachPopup
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            reportClickView.let {
                val last = it.getTag(BaseR.id.id_tag_click)
                if (last != null && SystemClock.elapsedRealtime() - last.toString()
                        .toLong() <= 600L
                ) {
                    return
                }
                it.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            }
            if (NetworkUtils.isConnected().not()) {
                GeneratingNotifier.show(StringUtils.getString(R.string.eneric_error_message))
                return
            }
            AnalysisManager.getInstance().log("chatbot_answer_more_report", null)
            // Report opens the same feedback dialog as dislike but passes 0 instead of 1.
            FeedbackBottomDialog.show(
                chatbotBubbleAttachPopup.context,
                0,
                chatbotBubbleAttachPopup.chatbotEntity
            )
            chatbotBubbleAttachPopup.dismiss()
        }
    }

    class DeleteClickListener(
        private val deleteClickView: View,
        private val chatbotBubbleAttachPopup: ChatbotBubbleAttachPopup
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            deleteClickView.let {
                val last = it.getTag(BaseR.id.id_tag_click)
                if (last != null && SystemClock.elapsedRealtime() - last.toString()
                        .toLong() <= 600L
                ) {
                    return
                }
                it.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            }
            // The menu is dismissed before the confirmation dialog appears; unlike the other
            // actions, delete does no network check.
            chatbotBubbleAttachPopup.dismiss()
            // An empty message is passed, so the dialog shows only the title, a confirm button and
            // a cancel button.
            CommonDialog.show(
                chatbotBubbleAttachPopup.context,
                R.string.chatbot_delete_title,
                "",
                R.string.chatbot_delete_yes,
                DeleteConfirmListener(chatbotBubbleAttachPopup),
                R.string.music_cancel
            )
        }
    }

    class DeleteConfirmListener(
        private val chatbotBubbleAttachPopup: ChatbotBubbleAttachPopup
    ) : DialogInterface.OnClickListener {
        /**
         * Sends DELETE whenever it is called and ignores `which`, so deletion relies on
         * CommonDialog calling it only from the confirm button.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            chatbotBubbleAttachPopup.clickItem.invoke(ChatbotMoreType.DELETE)
        }
    }

    companion object {
        /**
         * Set by show and cleared by onDismiss of the same instance; a new show overwrites it
         * without dismissing the previous popup.
         */
        var popupView: BasePopupView? = null
        /**
         * Null when no popup is stored, otherwise that popup's current shown state.
         */
        val isPopupShowing: Boolean?
            get() = popupView?.isShow()

        fun show(
            mContext: Context,
            atView: View,
            cd: XPopupCallback?,
            chatbotEntity: ChatbotEntity,
            clickItem: (chatbotMoreType: ChatbotMoreType) -> Unit
        ) {
            // View mode with no status bar; the callback is attached only when one is given.
            val builder = XPopup.Builder(mContext).hasStatusBar(false).isViewMode(true)
            if (cd != null) {
                builder.setPopupCallback(cd)
            }
            // Touch- and click-through let taps outside the bubble reach the views beneath, and
            // the popup is destroyed on dismiss, so each show builds a fresh instance.
            val basePopupView = builder.isTouchThrough(true).isClickThrough(true).isDestroyOnDismiss(true).atView(atView)
                .asCustom(ChatbotBubbleAttachPopup(mContext, chatbotEntity, clickItem))
                .show()
            popupView = basePopupView
        }
    }
}
