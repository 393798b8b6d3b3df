/*
 * Lets JavaScript ask for a module to be torn down: destroyModule logs the given name and posts
 * the constant DESTROY_MODULE to a companion LiveData that native observers can watch, and only
 * the constant is posted, not the name.
 */
package com.ixvatia.reactnative.core.bridge

import androidx.lifecycle.MutableLiveData
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.ixvatia.reactnative.core.BundleManager
import app.message.LogLevel

@ReactModule(name = UILifecycle.NAME)
class UILifecycle(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return NAME
    }

    @ReactMethod
    fun destroyModule(moduleName: String) {
        BundleManager.delegate.log(NAME, "destroyModule: $moduleName", LogLevel.DEBUG.level)
        // postValue may be called off the main thread; LiveData delivers on the main thread, and
        // values posted in quick succession may collapse into the last one.
        nativeModuleLiveData.postValue(DESTROY_MODULE)
    }

    companion object {
        const val NAME = "UILifecycle"

        const val DESTROY_MODULE = "destroyModule"

        var nativeModuleLiveData = MutableLiveData<String>()
    }
}
