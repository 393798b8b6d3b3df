/*
 * Looks up a product discount; findDiscount returns null for every id.
 */
package com.ixvatia.fenrarex.business.pay

class DiscountResolver {
    fun findDiscount(productId: String): Double? = null
}
