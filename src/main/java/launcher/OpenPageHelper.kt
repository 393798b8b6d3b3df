/*
 * Decides whether a link can be opened, opens it, and runs tasks named by a scheme string.
 * checkScheme accepts a Uri only if its scheme is in SUPPORTED_SCHEMES and some activity resolves
 * a VIEW intent for the whole string. open() repeats that check before starting the intent from
 * the top activity. dispatch() shows a loading dialog; on the reward path it loads a rewarded ad,
 * reports the load time, and either shows the ad or returns the error through the result callback.
 * appendParam and getQueryParams write and read query parameters.
 */
package launcher

import ads.MobileAdsManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils
import com.google.android.gms.ads.AdError
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.ui.dialog.LoadingDialogHolder
import common.CodedException
import timber.log.Timber

object OpenPageHelper {

    //@formatter:off
    internal const val REWARD_SCHEME  = "reward"
    internal const val INVITE_SCHEME = "invite"
    internal const val TIMEOUT_MS = 20000
    //@formatter:on

    /**
     * 支持的uri scheme类型
     */
    val SUPPORTED_SCHEMES = arrayListOf("fenrarex")

    /**
     * 是否可以打开
     * @param uri uri
     * @return 是否支持打开
     */
    fun isSupported(uri: Uri): Boolean {
        return checkScheme(uri)
    }

    /**
     * 检查支持的 scheme
     */
    fun checkScheme(uri: Uri): Boolean {
        Timber.tag("OpenPage").v("不支持的scheme = ${uri.scheme}  ")
        // A Uri with no scheme, such as a relative path, returns false before any lookup.
        uri.scheme ?: return false
        // This is an exact, case-sensitive match, so "Fenrarex" is rejected.
        if (!SUPPORTED_SCHEMES.contains(uri.scheme)) {
            Timber.tag("OpenPage").v("没有检测到scheme")
            return false
        }
        Timber.tag("OpenPage").v("检测支持开始")
        // The full URI string is resolved, so the host and path must also match some intent
        // filter.
        return canResolve(uri.toString())
    }

    fun dispatch(
        scheme: String,
        result: (success: Boolean, result: CodedException?) -> Unit,
    ) {
        // The same activity is used later, inside the ad callback, to show the ad.
        val topActivity = ActivityUtils.getTopActivity()
        Timber.v("activity = $topActivity")
        LoadingDialogHolder.showLoading(topActivity)
        // This is a substring match, checked before invite. A string containing both words takes
        // the reward path. A string matching neither is rejected like an invite.
        if (scheme.contains(REWARD_SCHEME)) {
            MobileAdsManager.loadRewardedAd(object : MobileAdsManager.RewardedAdCallback {

                // Set when the callback object is created, just before loadRewardedAd is called.
                // Example: created at 1000 ms with onResult at 3500 ms gives a duration of 2500
                // and a state of "success".
                val startTime = System.currentTimeMillis()

                // Success reaches the caller only here, because onResult never reports success.
                // This method leaves the dialog alone.
                override fun onReward(type: String, amount: Int) {
                    Timber.v("type = $type amount = $amount")
                    Timber.tag("DoTask").v("执行结果成功 走回调")
                    result.invoke(true, null)
                }

                override fun onResult(adError: AdError?) {
                    AnalysisManager.getInstance().report(
                        "ad_loadingtime",
                        mapOf(
                            "duration" to (System.currentTimeMillis() - startTime),
                            "state" to (if (adError == null) "success" else "fail")
                        )
                    )

                    if (adError != null) {
                        Timber.tag("DoTask").v("执行结果成功 adError = $adError")
                        // The ad error code becomes the exception code. The callback runs before
                        // the dialog is dismissed.
                        result.invoke(
                            false,
                            CodedException(
                                adError.code,
                                "msg: ${adError.message}, domain: ${adError.domain}"
                            )
                        )
                        LoadingDialogHolder.dismissOnUiThread()
                        return
                    }

                    Timber.tag("DoTask").v("执行结果 启动广告页面")
                    MobileAdsManager.showRewardedAd(topActivity)
                    LoadingDialogHolder.dismissOnUiThread()
                }
            })
        } else if (scheme.contains(INVITE_SCHEME)) {
            LoadingDialogHolder.dismissOnUiThread()
            result.invoke(false, CodedException(-2, "non-supported scheme"))
        } else {
            LoadingDialogHolder.dismissOnUiThread()
            result.invoke(false, CodedException(-2, "non-supported scheme"))
        }
    }

    /**
     * 拼接query
     */
    fun appendParam(uri: Uri, key: String, value: String): Uri? {
        // Parsing the string again builds a new Uri, so the given uri is left unchanged. An
        // existing key gets a second value rather than being replaced. A failed build returns
        // null.
        val sb = Uri.parse(uri.toString()).buildUpon()
        sb.appendQueryParameter(key, value)
        val sb2 = try {
            sb.build()
        } catch (e: Exception) {
            null
        }
        return sb2
    }

    /**
     * 是否支持跳转
     */
    private fun canResolve(scheme: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme))
        // MATCH_DEFAULT_ONLY limits results to activities declaring CATEGORY_DEFAULT, which are
        // the ones an implicit startActivity can reach. An empty list means the link is
        // unsupported.
        val packageManager = ActivityUtils.getTopActivity().packageManager
        val infos = packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return infos.isNotEmpty()
    }

    /**
     * 是否能打开 scheme 链接
     */
    private fun canOpen(context: Context, scheme: String): Boolean {
        val uri = Uri.parse(scheme)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        return intent.resolveActivity(context.packageManager) != null
    }

    /**
     * 跳转页面
     */
    fun open(uri: Uri, data: Any? = null): Boolean {
        if (!checkScheme(uri)) {
            Timber.tag("OpenPage").v("不支持的scheme  ")
            return false
        }
        val attach = mutableMapOf<String, Any?>("scheme" to uri)
        if (data != null) {
            attach["data"] = data
        }
        Timber.tag("OpenPage").v("检测启动 ")

        val topActivity = ActivityUtils.getTopActivity()
        // No component is set, so the system chooses the target among the activities that matched
        // in checkScheme.
        topActivity.startActivity(Intent(Intent.ACTION_VIEW).apply { this.data = uri })
        return true
    }

    fun getQueryParams(uri: Uri): Map<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        uri.queryParameterNames.forEach {
            // getQueryParameter returns only the first decoded value, so for ?a=1&a=2 the map
            // holds a mapped to "1".
            params[it] = uri.getQueryParameter(it)
        }
        return params
    }

}
