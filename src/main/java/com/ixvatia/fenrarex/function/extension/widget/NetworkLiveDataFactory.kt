/*
 * A no-argument factory: each invoke builds a new NetworkLiveData on the running app's application
 * context.
 */
package com.ixvatia.fenrarex.function.extension.widget

import com.ixvatia.base.mvvm.BaseApp
import com.ixvatia.fenrarex.utils.NetworkLiveData

/**
 * 创建NetworkLiveData的工厂方法
 */
object NetworkLiveDataFactory : () -> NetworkLiveData {
    override fun invoke(): NetworkLiveData {
        return NetworkLiveData(BaseApp.requireInstance().applicationContext)
    }
}
