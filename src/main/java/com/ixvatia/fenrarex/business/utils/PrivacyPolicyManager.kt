/*
 * Runs a callback only once the user has accepted the privacy policy, keeping the answer in
 * MmkvStore. If the answer is stored as accepted, the callback runs at once. Otherwise a consent
 * popup opens. Accepting stores true and runs the callback, while declining stores false.
 */
package com.ixvatia.fenrarex.business.utils

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.ixvatia.fenrarex.business.dialog.PrivacyCompliancePop
import com.ixvatia.utils.MmkvStore
import timber.log.Timber

object PrivacyPolicyManager {
    private var popupShowing = false
    private var popupView: BasePopupView? = null

    fun showPrivacyPolicy(context: Context, okCallback: () -> Unit) {
        val isAgree = MmkvStore.getInstance().getBool("cache_key_privacy_policy_agree")
        if (isAgree) {
            okCallback()
            return
        }
        // This stops a second popup from stacking while the saved view is still visible. A
        // dismissed view lets a new one be created.
        if (null != popupView && popupView!!.isShow()) return
        Timber.v("show ")
        popupView = PrivacyCompliancePop.show(context, {
            MmkvStore.getInstance().putBool("cache_key_privacy_policy_agree", true)
            popupShowing = false
            okCallback()
        }) {
            popupShowing = false
            MmkvStore.getInstance().putBool("cache_key_privacy_policy_agree", false)
        }
        popupShowing = true
    }
}
