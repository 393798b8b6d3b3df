/*
 * Base input method service over PublicNotices that passes each selection update to the
 * superclass, either at once with a verbose log or 1025 ms later on the main looper, depending on
 * useDelayedHandler; the delayed path needs onCreate to have built the handler first.
 */
package com.ixvatia.keyboard

import android.os.Handler
import android.os.Looper
import com.ixvatia.keyboard.saywhat.PublicNotices
import timber.log.Timber

abstract class YsKeyboardInputMethodService : PublicNotices() {

    private var useDelayedHandler: Boolean = false
    private var delayHandler: Handler? = null

    override fun onCreate() {
        super.onCreate()
        if (useDelayedHandler) {
            //延时刷新
            delayHandler = Handler(Looper.getMainLooper())
        }
    }

    override fun onUpdateSelection(
        oldSelStart: Int,
        oldSelEnd: Int,
        newSelStart: Int,
        newSelEnd: Int,
        candidatesStart: Int,
        candidatesEnd: Int
    ) {
        if (useDelayedHandler) {
            // Each update posts its own callback with its captured arguments, and with a null
            // handler the safe call drops the update.
            delayHandler?.postDelayed({
                super.onUpdateSelection(
                    oldSelStart,
                    oldSelEnd,
                    newSelStart,
                    newSelEnd,
                    candidatesStart,
                    candidatesEnd
                )
            }, 1025)
        } else {
            Timber.v("获得焦点---》")
            super.onUpdateSelection(
                oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd
            )
        }

    }
}
