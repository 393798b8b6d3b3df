/*
 * Models in-app purchase products as a sealed hierarchy of consumables, subscriptions with
 * second-based billing cycles, and an empty placeholder. The base class gives defaults for the
 * flags and discount, so callers can read trial, billing-period and emptiness checks on any item
 * without a type check. Subscription derives its flags from billingCycle and trialPeriod. NoData
 * reports itself as empty with a zero price.
 */
package com.ixvatia.fenrarex.business.pay

/**
 * 内购商品项抽象。
 * trialPeriod 为 null 或 <=0 都表示无试用期。
 */
sealed class PurchaseItem {
    abstract val id: String
    abstract val currencyCode: String
    abstract val price: Double

    open val hasTrialPeriod: Boolean get() = false
    open val effectiveDiscount: Double? get() = null

    open val isEmptyData: Boolean get() = false
    open val isWeekly: Boolean get() = false
    open val isMonthly: Boolean get() = false
    open val isYearly: Boolean get() = false

    /**
     * 消耗型商品
     */
    data class Consumable(
        override val id: String,
        val name: String,
        override val price: Double,
        override val currencyCode: String,
        val discount: Double? = null
    ) : PurchaseItem() {

        /**
         * Passes the stored discount through unchanged, so null stays null, unlike Subscription,
         * which maps null to 0.0.
         */
        override val effectiveDiscount: Double?
            get() = discount

        override val hasTrialPeriod: Boolean get() = false
        override val isWeekly: Boolean get() = false
        override val isMonthly: Boolean get() = false
        override val isYearly: Boolean get() = false
        override val isEmptyData: Boolean get() = false
    }

    /**
     * 订阅商品：billingCycle 使用秒。
     */
    data class Subscription(
        override val id: String,
        val name: String,
        val desc: String,
        val billingCycle: Long,
        override val price: Double,
        override val currencyCode: String,
        val trialPeriod: Long? = null,
        val discount: Double? = null
    ) : PurchaseItem() {

        // 订阅商品没有折扣时按 0 处理
        override val effectiveDiscount: Double?
            get() = discount ?: 0.0

        /**
         * Kotlin smart-casts trialPeriod after the null check because data class vals are stable.
         * The period checks below compare billingCycle with exact day counts times 86_400 seconds,
         * e.g. 30 days = 2_592_000. Any other cycle, such as 14 days, matches none of weekly,
         * monthly or yearly.
         */
        override val hasTrialPeriod: Boolean
            get() = trialPeriod != null && trialPeriod > 0

        // 7 天
        override val isWeekly: Boolean
            get() = billingCycle.toInt() == 604_800

        // 30、31、28、29 天
        override val isMonthly: Boolean
            get() = listOf(2_592_000L, 2_678_400L, 2_419_200L, 2_505_600L).contains(billingCycle)

        // 365、366 天
        override val isYearly: Boolean
            get() = listOf(31_536_000L, 31_622_400L).contains(billingCycle)
    }

    /**
     * 占位项，默认为空、不代表任何有效商品。
     */
    data class NoData(
        override val id: String
    ) : PurchaseItem() {
        override val effectiveDiscount: Double? get() = null
        /**
         * These values are fixed, so equality between two NoData items depends only on id.
         */
        override val currencyCode: String get() = ""
        override val price: Double get() = 0.0
        override val hasTrialPeriod: Boolean get() = false
        /**
         * NoData is the only subtype that reports true.
         */
        override val isEmptyData: Boolean get() = true
        override val isWeekly: Boolean get() = false
        override val isMonthly: Boolean get() = false
        override val isYearly: Boolean get() = false
    }

    /**
     * Holds one DiscountResolver, created when the companion object is initialized.
     */
    companion object {
        val discountResolver = object {
            val resolver = DiscountResolver()
        }
    }
}
