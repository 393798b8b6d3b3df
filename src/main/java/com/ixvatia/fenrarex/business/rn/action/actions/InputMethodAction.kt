/*
 * Answers a bridge request asking whether the app's own keyboard is the active input method. If
 * ImeHelper already reports the full keyboard enabled, it replies at once. Otherwise it registers
 * a ContentObserver on the secure default-input-method setting, opens the system input method
 * picker and waits. The first change to that setting settles the request: success when the new
 * default equals the fenrarex_service_key string, and failure with code -2 for any other value.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import common.CodedException
import timber.log.Timber
import bridge.ActionHandler
import bridge.ActionModel

class InputMethodAction : ActionHandler {
    override fun execute(
        requestMessage: Map<String, Any?>?,
        isSync: Boolean,
        success: ((Map<String, Any>) -> Unit)?,
        failed: ((Throwable) -> Unit)?,
        actionModel: ActionModel,
    ) {
        // Runs on the main dispatcher so the top activity and the input method manager are used
        // from the UI thread.
        scope.launch(Dispatchers.Main) {
            val activity = ActivityUtils.getTopActivity()
            val imeHelper = ImeHelper
            Timber.v("当前使用的输入法: ${imeHelper.isFullKeyboardEnabled()}")
            if (!imeHelper.isFullKeyboardEnabled()) {
                    // 监听默认输入法的变更，用户在选择器中切换后回调结果
                    val observer = object : ContentObserver(mainHandler) {
                        // Reads the new default from secure settings on each change; picking any
                        // other keyboard ends the request in the failure branch.
                        override fun onChange(selfChange: Boolean) {
                            super.onChange(selfChange)
                            val newIme = Settings.Secure.getString(
                                BaseApp.requireInstance().contentResolver,
                                Settings.Secure.DEFAULT_INPUT_METHOD
                            )
                            val imeMessage = "当前使用的输入法: $newIme"
                            if (imeMessage.isNotBlank()) {
                                Timber.v(imeMessage)
                            }
                            if (newIme == StringUtils.getString(R.string.fenrarex_service_key)) {
                                if (imeMessage.isNotBlank()) {
                                    Timber.v(imeMessage)
                                }
                                success?.invoke(
                                    mapOf(
                                        "isEnabled" to imeHelper.isImeEnabled(BaseApp.requireInstance()),
                                        "isActive" to imeHelper.isFullKeyboardEnabled(),
                                        "hasAleadyLaunched" to true,
                                    )
                                )
                            } else {
                                failed?.invoke(CodedException(-2, ""))
                            }
                            // Unregistering after the first callback means each request gets at
                            // most one result; later changes of the setting are not reported.
                            activity.contentResolver.unregisterContentObserver(this)
                        }

                    }

                    // Registered before the picker opens so a switch made there is seen;
                    // notifyForDescendants is false, so only this exact setting URI triggers it.
                    activity?.contentResolver?.registerContentObserver(
                        Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD),
                        false,
                        observer
                    )
                val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The result arrives later through the observer; if the picker closes without a
                // change, no callback fires.
                inputMethodManager.showInputMethodPicker()

                inputMethodManager.currentInputMethodSubtype?.mode

            } else {
                // Same map shape as the observer's success reply.
                success?.invoke(
                    mapOf(
                        "isEnabled" to imeHelper.isImeEnabled(BaseApp.requireInstance()),
                        "isActive" to imeHelper.isFullKeyboardEnabled(),
                        "hasAleadyLaunched" to true,
                    )
                )
            }
        }
    }

    /**
     * Main-looper handler, so onChange runs on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

}
