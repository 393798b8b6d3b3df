/*
 * Presents a bottom sheet asking the user to accept the privacy terms. Dragging, back and touching
 * outside are all disabled, so the user must press one of its buttons. onCreate wires three
 * buttons, and each ignores a click within 600 ms of its own previous accepted click, using the
 * elapsed-realtime stamp kept in that view's id_tag_click tag. The policy link opens a web page,
 * agree closes the sheet and runs onAgree, and disagree runs onNoAgree, closes the sheet and exits
 * the app.
 */
package com.ixvatia.fenrarex.business.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.AppUtils
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView
import com.ixvatia.base.R as BaseR
import com.ixvatia.fenrarex.R
import app.web.WebPageLauncher

@SuppressLint("ViewConstructor")
class PrivacyCompliancePop(
    context: Context,
    private val onAgree: (() -> Unit)? = null,
    private val onNoAgree: (() -> Unit)? = null,
) : BottomPopupView(context) {

    companion object {
        /**
         * 显示隐私合规弹窗
         */
        fun show(
            context: Context,
            onAgree: (() -> Unit)? = null,
            onNoAgree: (() -> Unit)? = null,
        ): BasePopupView = XPopup.Builder(context)
            .isViewMode(false)
            .isDestroyOnDismiss(false)
            .enableDrag(false)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .navigationBarColor(-1)
            .asCustom(PrivacyCompliancePop(context, onAgree, onNoAgree))
            .show()

    }

    override fun getImplLayoutId() = R.layout.activity_agreement_privacy_compliance

    override fun onCreate() {
        super.onCreate()
        val content = findViewById<TextView>(R.id.content)
        val agree = findViewById<TextView>(R.id.agree)
        val noAgree = findViewById<TextView>(R.id.noAgree)
        val privacyPolicy = findViewById<TextView>(R.id.privacyPolicy)

        privacyPolicy.setOnClickListener {
            // The tag holds the last accepted click time in ms; e.g. a stored 5,000 and a click at
            // 5,400 gives 400 <= 600, so the click is dropped, while a click at 5,700 passes and
            // stores 5,700; with no tag yet, the first click goes through.
            privacyPolicy.getTag(BaseR.id.id_tag_click)?.let {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                if (elapsedRealtime - it.toString().toLong() <= 600L) {
                    return@setOnClickListener
                }
            }
            // The stamp is stored before the page is opened, so a quick second tap during the
            // launch is dropped.
            privacyPolicy.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            WebPageLauncher.openWebPage(
                context,
                "https://www.vendor.example/#/protocol/pri",
                StringUtils.getString(R.string.ai_keyboard)
            )
        }

        agree.setOnClickListener {
            agree.getTag(BaseR.id.id_tag_click)?.let {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                if (elapsedRealtime - it.toString().toLong() <= 600L) {
                    return@setOnClickListener
                }
            }
            agree.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            // Agree calls dismiss() before onAgree.
            dismiss()
            onAgree?.invoke()
        }

        noAgree.setOnClickListener {
            noAgree.getTag(BaseR.id.id_tag_click)?.let {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                if (elapsedRealtime - it.toString().toLong() <= 600L) {
                    return@setOnClickListener
                }
            }
            noAgree.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
            // Disagree runs in the opposite order: onNoAgree first, then dismiss(), then AppUtils.exitApp().
            onNoAgree?.invoke()
            dismiss()
            AppUtils.exitApp()
        }
    }
}
