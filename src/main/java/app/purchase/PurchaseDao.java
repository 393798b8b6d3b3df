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

import ut.l_2;
import ut.m_2;

@Dao
public interface PurchaseDao {

    /**
     * REPLACE overwrites the conflicting row instead of failing. Inserting an order whose token
     * already exists resets every column to the new values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @m_2
    Object insert(@l_2 GooglePayOrder order, @l_2 Continuation<? super Unit> continuation);

    @Update
    @m_2
    Object update(@l_2 GooglePayOrder order, @l_2 Continuation<? super Unit> continuation);

    /**
     * Resolves to null when no row has this token.
     */
    @Query("SELECT * FROM orders WHERE purchaseToken = :purchaseToken")
    @m_2
    Object getByToken(@l_2 String purchaseToken, @l_2 Continuation<? super GooglePayOrder> continuation);

    @Query("SELECT * FROM orders")
    @m_2
    Object getAll(@l_2 Continuation<? super List<GooglePayOrder>> continuation);

    /**
     * Matches only purchaseState 0, and resolves to an empty list when nothing matches.
     */
    @Query("SELECT * FROM orders WHERE purchaseToken = :purchaseToken AND purchaseState = 0")
    @m_2
    Object getPendingByToken(@l_2 String purchaseToken, @l_2 Continuation<? super List<GooglePayOrder>> continuation);

    @Query("UPDATE orders SET isAcknowledged = :isAcknowledged WHERE purchaseToken = :purchaseToken")
    @m_2
    Object updateAcknowledged(@l_2 String purchaseToken, boolean isAcknowledged, @l_2 Continuation<? super Unit> continuation);
}
