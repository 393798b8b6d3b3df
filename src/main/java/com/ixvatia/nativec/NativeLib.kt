/*
 * Declares string-returning native functions, backed by a library that the companion loads when
 * the class is first initialized.
 */
package com.ixvatia.nativec

class NativeLib {

    companion object {
        init {
            System.loadLibrary("nativec")
        }
    }

    external fun u(): String
    external fun ru(): String
    external fun s(): String
    external fun rs(): String
    external fun cer(): String
    external fun appListKey(): String
}
