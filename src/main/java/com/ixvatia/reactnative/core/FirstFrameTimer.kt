/*
 * Measures seconds from a start mark to named events in a shared singleton: markStart sets the
 * reference time, each recordElapsed logs and stores the difference under its key, and reset
 * clears both. recordElapsed does nothing until markStart has run after creation or the last
 * reset.
 */
package com.ixvatia.reactnative.core

import app.message.LogLevel

object FirstFrameTimer {
    private var startDate: Long = 0
    var timings: MutableMap<String, Double> = HashMap()
        private set

    @Synchronized
    fun recordElapsed(key: String) {
        if (startDate == 0L) return
        val current = System.currentTimeMillis()
        // Milliseconds become fractional seconds, e.g. 1500 ms gives 1.5.
        val diff = (current - startDate) / 1000.0

        BundleManager.delegate.log(
            "ysrn_first_frame",
            "current = $current, startDate = $startDate, diff = $diff key= $key",
            LogLevel.DEBUG.level,
        )

        timings[key] = diff
    }

    @Synchronized
    fun reset() {
        startDate = 0
        timings.clear()
    }

    fun getTiming(key: String): Double? = timings[key]

    @Synchronized
    fun markStart() {
        startDate = System.currentTimeMillis()
    }

    @Synchronized
    fun printTimings() {
        for ((key, time) in timings) {
            println("Key: $key -> Time: $time seconds")
        }
    }
}
