/*
 * Connects to the Google Play Install Referrer service and reports the install referrer parameters
 * to AnalysisManager. connect builds a client only while none exists. ReferrerStateListener reacts
 * to the setup result: on OK it marks the object connected and reads the referrer on a new thread.
 * On a service disconnect it clears the flag and, five seconds later on the main thread, tears the
 * client down with disconnect and calls connect again. The client and the connected flag are
 * shared by callers of connect and disconnect, the listener callbacks and the query thread.
 */
package app.core

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import timber.log.Timber
import kotlin.concurrent.thread

object InstallReferrer {
    /**
     * This is null until connect runs and again after disconnect. connect only builds a new client
     * while this is null.
     */
    private var referrerClient: InstallReferrerClient? = null

    // 是否已经连接
    private var connected = false

    /**
     * 断开连接
     */
    fun disconnect() {
        Timber.tag("PLAY_INSTALL_REFERRER")
            .v("结束连接")
        // Nulling the field after endConnection lets the next connect build a fresh client instead
        // of reusing this one.
        referrerClient?.endConnection()
        referrerClient = null
        connected = false
    }

    /**
     * 查询 google play 转化后返回的推广标签
     */
    private fun queryReferrer() {
        try {
            // This runs on the thread started by the listener, not on the callback's thread.
            val details: ReferrerDetails? = referrerClient?.getInstallReferrer()
            referrerClient?.getInstallReferrer()
            if (details != null) {
                val msg = "installVersion : ${details.getInstallVersion()} \n" +
                        " installBeginTimestampSeconds : ${details.getInstallBeginTimestampSeconds()} \n" +
                        " installBeginTimestampServerSeconds : ${details.getInstallBeginTimestampServerSeconds()} \n" +
                        " referrerClickTimestampSeconds : ${details.getReferrerClickTimestampSeconds()} \n" +
                        " referrerClickTimestampServerSeconds : ${details.getReferrerClickTimestampServerSeconds()} \n" +
                        " googlePlayInstantParam : ${details.getGooglePlayInstantParam()} \n"
                Timber.tag("PLAY_INSTALL_REFERRER")
                    .v(msg)
                val referrer: String? = details.getInstallReferrer()
                Timber.tag("PLAY_INSTALL_REFERRER")
                    .v("url = $referrer")
                // The map for "a=1&b=2" is {a=1, b=2}. A duplicate key keeps its last value.
                // "k=a=b" splits into ["k","a","b"] and keeps only k to "a". A pair without "="
                // throws at kv[1], and a null referrer throws at the !!; both land in the catch
                // below.
                val map = referrer!!.split("&").associate {
                    val kv = it.split("=")
                    kv[0] to kv[1]
                }
                Timber.tag("PLAY_INSTALL_REFERRER")
                    .v("params = $map")
                Timber.v("AnalysisReporterManager. = ${AnalysisManager.getInstance().reporters.size}")
                AnalysisManager.getInstance()
                    .log("install_referrer_client", map)
            }
        } catch (e: Exception) {
            // Parse failures are logged under the same event name as connection states, with a msg
            // entry in place of a responseCode.
            AnalysisManager.getInstance().log(
                "install_referrer_conn_state",
                mapOf("msg" to "数据解析异常 ${e.message}")
            )
            Timber.tag("PLAY_INSTALL_REFERRER")
                .v("获取 Install Referrer 信息失败: ${e.message}")
        }
    }

    /**
     * 连接 Google Play Install Referrer 服务
     */
    fun connect(application: Application) {
        Timber.tag("PLAY_INSTALL_REFERRER")
            .v("链接状态 $connected")
        // Both checks must pass, so repeated calls do nothing while a client exists, even before
        // setup has finished.
        if (!connected && referrerClient == null) {
            referrerClient =
                InstallReferrerClient.newBuilder(application).build()
            Timber.tag("PLAY_INSTALL_REFERRER")
                .v("Play Install Referrer startConnection")
            referrerClient?.startConnection(ReferrerStateListener(application))
        }
    }

    private class ReferrerStateListener(private val application: Application) :
        InstallReferrerStateListener {
        override fun onInstallReferrerSetupFinished(responseCode: Int) {
            // Every setup result is logged first, including codes the when below does not handle;
            // for those, nothing else happens.
            AnalysisManager.getInstance()
                .log("install_referrer_conn_state", mapOf("responseCode" to responseCode))
            when (responseCode) {
                InstallReferrerClient.InstallReferrerResponse.OK -> {
                    Timber.tag("PLAY_INSTALL_REFERRER")
                        .v("成功连接")
                    // The flag is set before the query thread starts.
                    connected = true
                    thread {
                        queryReferrer()
                    }
                }

                /** Unable to connect to the service. */
                InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE -> {
                    Timber.tag("PLAY_INSTALL_REFERRER")
                        .v("服务不可用")
                }

                /** The API used by the current Play Store is not supported for Install Referrer. */
                InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                    Timber.tag("PLAY_INSTALL_REFERRER")
                        .v("不支持 Play 商店中的 Install Referrer API")
                }
            }
        }

        override fun onInstallReferrerServiceDisconnected() {
            // 尝试从此处重新启动连接。
            Timber.tag("PLAY_INSTALL_REFERRER")
                .v("服务断开连接，重新尝试连接")
            // -100 is the responseCode this code logs for a service disconnect.
            AnalysisManager.getInstance().log(
                "install_referrer_conn_state",
                mapOf("responseCode" to -100, "msg" to "连接失败 重新连接")
            )
            connected = false
            // The retry is posted to the main looper after 5000 ms, and each disconnect callback
            // schedules one retry.
            Handler(Looper.getMainLooper()).postDelayed({
                reconnect(application)
            }, 5000)
        }

        // 重连
        private fun reconnect(application: Application) {
            // disconnect nulls the client first, so the null check in connect passes and a new
            // client is built.
            disconnect()
            connect(application)
        }
    }
}
