/*
 * Fetches store product details and records purchases with the backend. queryProductInfo blocks
 * its caller while it asks PurchaseManager for in-app and subscription details, appends the
 * results to a process-wide cache, returns the cached entries that match the requested ids in
 * request order, and logs an analytics event. subscribe sends a product id and purchase token
 * through a lazily built PayRepository and reports any failure by throwing.
 */
package com.ixvatia.fenrarex.business.pay

import com.android.billingclient.api.ProductDetails
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.business.data.api.PayService
import com.ixvatia.fenrarex.business.data.entities.PaySubscribe
import com.ixvatia.fenrarex.business.data.repository.PayRepository
import kotlinx.coroutines.runBlocking
import app.http.ServiceFactory
import timber.log.Timber

object BillingManager {
    // 全局缓存的商品列表（原始 ProductDetails，使用全局引用/静态变量风格）
    private var cachedProducts: MutableList<ProductDetails> = ArrayList()

    private val repository by lazy {
        // The anonymous object delegates every PayService call to the instance from
        // ServiceFactory, and it is only built on the first subscribe call.
        PayRepository(object : PayService by ServiceFactory.createService(PayService::class.java) {})
    }

    /**
     * 同步查询商品信息：直接调用 PurchaseManager 的 query 方法，不需要回调
     */
    @Synchronized
    fun queryProductInfo(
        productInfos: List<String>,
        skipRetry: Boolean = false
    ): List<ProductDetails> {
        try {
            Timber.d("[Pay][Product Info]Begin: $productInfos and $skipRetry")
            // This is the same list object as the cache, so the addAll calls below change the
            // cache directly; nothing in this object clears it, so repeated queries append
            // duplicate entries.
            val productInfoList = cachedProducts
            Timber.d("[Pay][Product Info]Cache Product Info: $productInfoList")

            val result = runBlocking {
                // Each query failure becomes null, so one product type still contributes when the
                // other query fails.
                val inAppList = try {
                    PurchaseManager.queryInAppProducts(productInfos)
                } catch (e: Exception) {
                    Timber.d("[Pay][Product Info]Failed to query in-app products: ${e.message}")
                    null
                }

                val subList = try {
                    PurchaseManager.querySubscriptionProducts(productInfos)
                } catch (e: Exception) {
                    Timber.d("[Pay][Product Info]Failed to query subscription products: ${e.message}")
                    null
                }

                // 把返回的商品加入到全局缓存
                inAppList?.let { productInfoList.addAll(it) }
                subList?.let { productInfoList.addAll(it) }
                cachedProducts = productInfoList
                Timber.d("[Pay][Product Info]Update Cache Products")

                // 返回在 productInfos 中请求到的商品（基于缓存/最新结果）
                val finalResults = ArrayList<ProductDetails>()
                for (productId in productInfos) {
                    // firstOrNull takes the oldest cached match, and ids with no match are
                    // skipped, so requesting [a, b] when only b is found yields [b].
                    val pd = productInfoList.firstOrNull { it.productId == productId }
                    if (pd != null) finalResults.add(pd)
                }
                finalResults
            }

            // 在产品查询完成后上报（result_product_ids 来自返回结果）
            val analysisManager = AnalysisManager.getInstance()
            // Reached only after the query block finishes, so error_code is always 0 here.
            analysisManager.log(
                "iap_fetch_product",
                mapOf(
                    "product_ids" to productInfos.joinToString("_"),
                    "result_product_ids" to result.map { it.productId }.joinToString("_"),
                    "error_code" to 0,
                    "error_message" to ""
                )
            )

            Timber.d("[Pay][Product Info]Complete: $result")
            return result
        } catch (e: Exception) {
            // Any exception, including one from the analytics call, gives an empty list instead of
            // propagating.
            Timber.d("[Pay][Product Info]Exception: ${e.message}")
            return ArrayList()
        }
    }

    /**
     * 订阅记录到服务器
     * 调用后端 API 记录订阅
     * @param subscribe 订阅信息
     * @return 成功时返回 true，失败时抛出 IllegalStateException
     */
    suspend fun  subscribe(
        subscribe: PaySubscribe
    ): Boolean  {
        val params = mapOf(
            "productId" to subscribe.productId,
            "purchaseToken" to subscribe.purchaseToken
        )
        val relsult = repository.subscribe(params)
        // A non-success response throws, with the response in the message.
        if (relsult !is ApiResponse.ResponseSuccess) {
            throw java.lang.IllegalStateException("请求出错 ${relsult}")
        }
        val r = relsult.body
        val msg =
            "请求结果 " + r.isSuc + " " + r.data + " " + r.code + " " + r.msg
        Timber.tag("BillingClientManager").d(msg.toString())
        // Only code 0 counts as success; isSuc is logged but never checked.
        if (r.code != 0) {
            throw java.lang.IllegalStateException("购买逻辑错误 ${r.code} ${r.msg}")
        }
        return true
    }
}
