// Stand-in for Facebook's SoLoader (native library loader of React Native): the JVM has no native
// libraries to unpack; init only records that the loader is ready.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    @JvmStatic
    var isInitialized = false
        private set

    @JvmStatic
    fun init(context: Context, nativeExopackage: Boolean) {
        isInitialized = true
    }
}
