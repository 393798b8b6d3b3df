/*
 * Base application that keeps process-wide flags in its companion object. In the main process it
 * also tracks foreground state through ProcessLifecycleOwner. onCreate registers the observer;
 * ON_CREATE, ON_RESUME and ON_PAUSE record timestamps, and each resume computes the time since the
 * last pause before calling the onAppResumed hook. Receivers registered through the application
 * are exported from API 26.
 */
package com.ixvatia.base.mvvm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner
import com.blankj.utilcode.util.ProcessUtils

open class BaseApp : Application() {
    companion object {

        var instance: BaseApp? = null

        fun requireInstance(): BaseApp {
            // Throws NullPointerException while instance is still null.
            return instance!!
        }

        var initialized = false

        var debug = false

        var releaseMode = false
    }


    var createTime = 0L

    //即将进入app的时间戳
    var resumeTime = 0L

    //已经离开app的时间戳
    var pauseTime = 0L

    //离开app的时间是多久
    var visibleDuration = 0L

    //是否在前台
    var foreground = false

    fun registerLifecycleObserver() {
        if (ProcessUtils.isMainProcess()) {
            // Timestamps and foreground keep their defaults when ProcessUtils.isMainProcess() is false.
            ProcessLifecycleOwner.get().lifecycle.addObserver(LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        createTime = System.currentTimeMillis()
                    }

                    Lifecycle.Event.ON_RESUME -> {
                        // The flag and resumeTime are updated before onAppResumed, so the hook
                        // sees the new values.
                        foreground = true
                        resumeTime = System.currentTimeMillis()
                        // On the first resume pauseTime is 0, so visibleDuration keeps its
                        // previous value; a pause at 10000 followed by a resume at 13500 gives
                        // 3500 ms.
                        if (pauseTime > 0) {
                            visibleDuration = resumeTime - pauseTime
                        }
                        onAppResumed()
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        foreground = false
                        pauseTime = System.currentTimeMillis()
                    }

                    else -> {}
                }
            })
        }
    }

    /**
     * An empty hook run on every process-level resume in the main process.
     */
    open fun onAppResumed() {

    }


    override fun onCreate() {
        super.onCreate()
        registerLifecycleObserver()
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        // From API 26 this passes RECEIVER_EXPORTED; earlier versions use the two-argument
        // overload.
        return if (Build.VERSION.SDK_INT >= 26) {
            super.registerReceiver(
                receiver,
                filter,
                RECEIVER_EXPORTED
            )
        } else {
            super.registerReceiver(receiver, filter)
        }
    }
}
