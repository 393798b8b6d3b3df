// Stand-in for the ByteDance APM Insight OkHttp instrumentation (vendor repository only): builds the
// client as given, without the APM network monitor.
package com.bytedance.apm.agent.instrumentation

import okhttp3.OkHttpClient

object OkHttp3Instrumentation {
    @JvmStatic
    fun build(builder: OkHttpClient.Builder): OkHttpClient = builder.build()
}
