/*
 * Keeps a one-way flag in default MMKV that reads true until markFirstTimeCopyDone stores false.
 */
package com.ixvatia.fenrarex.utils

import com.tencent.mmkv.MMKV

object GifFirstCopyFlag {
    private const val KEY_FIRST_TIME_COPY = "key_gif_first_time_copy"

    private val mmkv: MMKV = MMKV.defaultMMKV()

    fun isFirstTimeCopy(): Boolean {
        return mmkv.decodeBool(KEY_FIRST_TIME_COPY, true)
    }

    fun markFirstTimeCopyDone() {
        mmkv.encode(KEY_FIRST_TIME_COPY, false)
    }
}
