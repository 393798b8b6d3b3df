/*
 * Keeps one shared PurchaseDao in a singleton so the app can read and write GooglePayOrder rows.
 * initialize must run first, because every other call goes through the lateinit orderDao and fails
 * before it is set. checkPendingOrders loads the pending rows for a token and hands them to
 * PurchaseManager.acknowledgeAll with PurchaseResultCallback. On success, that callback sets
 * purchaseState to 1 and writes the row back on an IO coroutine.
 */
package com.ixvatia.fenrarex.business.db.manager

import com.ixvatia.fenrarex.business.pay.PurchaseManager
import com.ixvatia.fenrarex.utils.SseScopeHolder
import app.purchase.PurchaseDao
import app.billing.GooglePayOrder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object OrderDbManager {
    lateinit var orderDao: PurchaseDao

    object PurchaseResultCallback : (Boolean, GooglePayOrder) -> Unit {
        override fun invoke(success: Boolean, googlePayOrder: GooglePayOrder) {
            if (success) {
                googlePayOrder.purchaseState = 1
                SseScopeHolder.scope.launch(Dispatchers.IO) {
                    updateOrder(googlePayOrder)
                }
            }
        }
    }

    suspend fun checkPendingOrders(debounceToken: String) {
        val pendingOrders = orderDao.getPendingByToken(debounceToken)
        if (pendingOrders.isNotEmpty()) {
            PurchaseManager.acknowledgeAll(pendingOrders, PurchaseResultCallback)
        }
    }

    suspend fun getAllOrders(): List<GooglePayOrder> {
        return orderDao.getAll()
    }

    suspend fun getOrder(token: String): GooglePayOrder? {
        return orderDao.getByToken(token)
    }

    fun initialize(orderDao: PurchaseDao) {
        this.orderDao = orderDao
    }

    suspend fun insertOrder(order: GooglePayOrder) {
        orderDao.insert(order)
    }

    suspend fun updateOrder(order: GooglePayOrder) {
        orderDao.update(order)
    }
}
