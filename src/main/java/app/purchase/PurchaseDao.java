/*
 * Declares Room operations on the orders table, all keyed by purchaseToken. Each is written as a
 * suspend-style method that takes a Continuation and returns Object, and PurchaseDaoImpl supplies
 * the SQL binding and row mapping.
 */
package app.purchase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.billing.GooglePayOrder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface PurchaseDao {

    /**
     * A conflicting row is replaced instead of making the insert fail.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Nullable
    Object insert(@NotNull GooglePayOrder order, @NotNull Continuation<? super Unit> continuation);

    @Update
    @Nullable
    Object update(@NotNull GooglePayOrder order, @NotNull Continuation<? super Unit> continuation);

    @Query("SELECT * FROM orders WHERE purchaseToken = :purchaseToken")
    @Nullable
    Object getByToken(@NotNull String purchaseToken, @NotNull Continuation<? super GooglePayOrder> continuation);

    @Query("SELECT * FROM orders")
    Object getAll(@NotNull Continuation<? super List<GooglePayOrder>> continuation);

    /**
     * Unlike getByToken, this returns a list that holds only rows whose purchaseState is 0, and
     * the list may be empty.
     */
    @Query("SELECT * FROM orders WHERE purchaseToken = :purchaseToken AND purchaseState = 0")
    Object getPendingByToken(@NotNull String purchaseToken, @NotNull Continuation<? super List<GooglePayOrder>> continuation);

    /**
     * Touches only the acknowledgement column, and a token with no row changes nothing.
     */
    @Query("UPDATE orders SET isAcknowledged = :isAcknowledged WHERE purchaseToken = :purchaseToken")
    @Nullable
    Object updateAcknowledged(@NotNull String purchaseToken, boolean isAcknowledged, @NotNull Continuation<? super Unit> continuation);
}
