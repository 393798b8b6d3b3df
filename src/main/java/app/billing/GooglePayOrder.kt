/*
 * Room entity for the orders table, one row per purchase token; purchaseState is its only mutable
 * field.
 */
package app.billing

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "orders")
data class GooglePayOrder(
    @PrimaryKey val purchaseToken: String,
    val productType: String,
    val purchaseTime: Long,
    val expireTime: Long?,
    var purchaseState: Int,
    val isAcknowledged: Boolean,
    val productId: String
)
