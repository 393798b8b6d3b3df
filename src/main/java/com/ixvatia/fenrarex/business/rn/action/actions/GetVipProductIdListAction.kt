/*
 * Answers a bridge request with a list of subscription product ids, chosen by a group id that is
 * either sent directly or derived from a page name. execute picks the group id, then getProductIds
 * looks it up in product groups from remote config, or in the built-in productIdGroups when config
 * has none. Page names resolve through the remote page map first and packageByPage second. When
 * nothing matches, the first list of the first group is returned, so the callback always gets a
 * list.
 */
package com.ixvatia.fenrarex.business.rn.action.actions

import bridge.ActionHandler
import bridge.ActionModel
import common.CodedException
import remoteconfig.CompositeConfigSource
import timber.log.Timber

class GetVipProductIdListAction : ActionHandler {

    /**
     * Built-in page-to-group table; an entry for the same page in the remote vip_group_ids_map
     * overrides it.
     */
    val packageByPage = mapOf(
        "main" to "com.fenrarex.sub.vip",
        "main_new_user" to "com.fenrarex.sub.vip",
        "guide" to "com.fenrarex.sub.vip",
        "guide_new_user" to "com.fenrarex.sub.vip",
        "count_down" to "com.fenrarex.sub.vip.new",
        "review" to "com.fenrarex.sub.vip.up"
    )

    val defaultPackage = "com.fenrarex.sub.vip"

    /**
     * Each element maps one group id to its product ids, and lookups take the first element
     * holding the id.
     */
    val productIdGroups = listOf(
        mapOf(
            defaultPackage to listOf(
                "com.fenrarex.sub.vip.weekly.up",
                "com.fenrarex.sub.vip.yearly.up"
            )
        ),
        mapOf(
            "com.fenrarex.sub.vip.new" to listOf(
                "com.fenrarex.sub.vip.weekly.new",
                "com.fenrarex.sub.vip.yearly.new"
            )
        ),
           mapOf(
            "com.fenrarex.sub.vip.original" to listOf(
                "com.fenrarex.sub.vip.weekly.original",
                "com.fenrarex.sub.vip.yearly.original"
            )
        ),
        mapOf(
            "com.fenrarex.sub.vip.up" to listOf(
                "com.fenrarex.sub.vip.weekly.up",
                "com.fenrarex.sub.vip.yearly.up"
            )
        )
    )

    override fun execute(
        message: Map<String, Any?>?,
        needAuth: Boolean,
        callback: ((Map<String, Any>) -> Unit)?,
        onFailed: ((e: Throwable) -> Unit)?,
        actionModel: ActionModel
    ) {
        Timber.v("messge = $message")
        if (message == null) {
            onFailed?.invoke(CodedException(-2, "PageAdapter.GetVipProductIdList.CustomError"))
            return
        }

        // groupId wins; feature is resolved only when groupId is absent or not a string, and a
        // null result falls through to the default list.
        val vipGroupId = (message["groupId"] as? String)
            ?: (message["feature"] as? String)?.let(::resolvePackage)

        val productLists = getProductIds(vipGroupId)
        val map = mapOf("productIds" to productLists)
        val map1 = mapOf("productIds" to productLists)
        Timber.v("vipGroupId = $vipGroupId ,productLists = $productLists ,map = $map")
        callback?.invoke(map1)
    }
    /**
     * Example with empty config: "count_down" gives "com.fenrarex.sub.vip.new", while a page in
     * neither map gives null.
     */
    fun resolvePackage(page: String? = null): String? {
        if (page != null) {
            getVipGroupIdsMap()[page]?.let { return it }
            packageByPage[page]?.let { return it }
        }
        return if (page == "main") getVipGroupIdFromConfig() ?: defaultPackage else null
    }

    fun getVipGroupIdsMap(): Map<String, String> {
        return CompositeConfigSource.getInstance().get("vip_group_ids_map") as? Map<String, String>
            ?: emptyMap()
    }

    fun getVipGroupIdFromConfig(): String? =
        CompositeConfigSource.getInstance().get("vip_group_id") as? String

    fun getProductIds(vipGroupId: String? = null): List<String> {
        vipGroupId?.let {
            val productIdsMap = getConfiguredProductGroups()
            val groups = productIdsMap.ifEmpty { productIdGroups }
            // Example with no configured groups: "com.fenrarex.sub.vip.original" returns its
            // weekly and yearly ids, while an unknown id falls through to weekly.up and yearly.up.
            groups.firstNotNullOfOrNull { group -> group[it] }?.let { productIds ->
                return productIds
            }
        }

        val configuredProductIds = getConfiguredProductIds()
        return configuredProductIds.ifEmpty { getDefaultProductIds() }
    }

    fun getDefaultProductIds(): List<String> {
        return productIdGroups.firstOrNull()?.values?.firstOrNull().orEmpty()
    }

    fun getConfiguredProductIds(): List<String> {
        val productIdsMap = getConfiguredProductGroups()
        val groups = productIdsMap.ifEmpty { productIdGroups }
        return groups.firstOrNull()?.values?.firstOrNull().orEmpty()
    }

    /**
     * A missing or non-list value gives an empty list, which callers take as the cue to use
     * productIdGroups.
     */
    fun getConfiguredProductGroups(): List<Map<String, List<String>>> {
        return CompositeConfigSource.getInstance().get("vip_product_ids_in_group")
            as? List<Map<String, List<String>>> ?: emptyList()
    }

}
