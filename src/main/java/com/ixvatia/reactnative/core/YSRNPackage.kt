/*
 * Registers this layer's four bridge modules with React Native and adds no view managers.
 * createNativeModules also stores the application context in a companion field, so other code can
 * reach it once React Native has asked the package for its modules; until then the field is null.
 */
package com.ixvatia.reactnative.core

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager
import com.ixvatia.reactnative.core.bridge.UILifecycle
import com.ixvatia.reactnative.core.bridge.YSRNMessageChannel
import com.ixvatia.reactnative.core.bridge.YSRNTools
import com.ixvatia.reactnative.core.bridge.YSRNUtils

class YSRNPackage : ReactPackage {
    companion object {
        var reactContext: ReactApplicationContext? = null
    }

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        YSRNPackage.reactContext = reactContext
        val modules: MutableList<NativeModule> = ArrayList()
        modules.add(YSRNTools(reactContext))
        modules.add(YSRNMessageChannel(reactContext))
        modules.add(YSRNUtils(reactContext))
        modules.add(UILifecycle(reactContext))
        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): MutableList<ViewManager<View, ReactShadowNode<*>>> {
        // An empty list means the package adds no native UI components.
        return ArrayList()
    }
}
