/*
 * Implements the purchase DAO against a Room database. The constructor builds one insert adapter,
 * one update adapter and one shared statement, and each public method wraps its SQL work in a
 * Callable handed to CoroutinesRoom.execute, which completes the caller's Continuation. Writes
 * pass true to run in a transaction and also open their own, committing only after
 * setTransactionSuccessful; reads pass false with a cancellation signal. The three read methods
 * bind the token, look up column indexes by name and rebuild GooglePayOrder objects field by
 * field, closing the cursor and releasing the pooled query in finally.
 */
package app.purchase;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import app.billing.GooglePayOrder;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PurchaseDaoImpl implements PurchaseDao {
  /**
   * Shared by every method: the adapters and the shared statement are bound to it, and all
   * transactions and queries run on it.
   */
  public final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call; its SQL replaces any
   * conflicting row.
   */
  public final EntityInsertionAdapter<GooglePayOrder> __insertionAdapterOfGooglePayOrder;

  /**
   * Used by update; it finds the existing row by the entity's own purchaseToken.
   */
  public final EntityDeletionOrUpdateAdapter<GooglePayOrder> __updateAdapterOfGooglePayOrder;

  /**
   * Compiled statement reused across updateAcknowledged calls. Each acquire must be paired with a
   * release so the next caller can get the statement.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateAcknowledged;

  public PurchaseDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGooglePayOrder = new EntityInsertionAdapter<GooglePayOrder>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Seven placeholders in column order, so bind below must fill indexes 1 to 7 in this same
        // order. A conflicting row is deleted and replaced with the new values.
        return "INSERT OR REPLACE INTO `orders` (`purchaseToken`,`productType`,`purchaseTime`,`expireTime`,`purchaseState`,`isAcknowledged`,`productId`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GooglePayOrder entity) {
        // Nullable text columns are bound as SQL NULL when absent instead of being passed to
        // bindString.
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPurchaseToken());
        }
        if (entity.getProductType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProductType());
        }
        // purchaseTime and purchaseState are primitives and are bound directly. expireTime is a
        // boxed Long and may be NULL.
        statement.bindLong(3, entity.getPurchaseTime());
        if (entity.getExpireTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getExpireTime());
        }
        statement.bindLong(5, entity.getPurchaseState());
        // The boolean is stored as an integer: true binds 1 and false binds 0. The readers below
        // treat any nonzero value as true.
        final int _tmp = entity.isAcknowledged() ? 1 : 0;
        statement.bindLong(6, _tmp);
        if (entity.getProductId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getProductId());
        }
      }
    };
    // handle(order) runs this statement for one entity; if no row has that token, nothing is
    // changed.
    this.__updateAdapterOfGooglePayOrder = new EntityDeletionOrUpdateAdapter<GooglePayOrder>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Eight placeholders: the first seven set every column and the eighth selects the row by
        // purchaseToken. OR ABORT makes a constraint conflict fail the statement.
        return "UPDATE OR ABORT `orders` SET `purchaseToken` = ?,`productType` = ?,`purchaseTime` = ?,`expireTime` = ?,`purchaseState` = ?,`isAcknowledged` = ?,`productId` = ? WHERE `purchaseToken` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GooglePayOrder entity) {
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getPurchaseToken());
        }
        if (entity.getProductType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getProductType());
        }
        statement.bindLong(3, entity.getPurchaseTime());
        if (entity.getExpireTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getExpireTime());
        }
        statement.bindLong(5, entity.getPurchaseState());
        final int _tmp = entity.isAcknowledged() ? 1 : 0;
        statement.bindLong(6, _tmp);
        if (entity.getProductId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getProductId());
        }
        // The WHERE key reuses the entity's current token, so this update can rewrite the other
        // columns but cannot move a row to a different token.
        if (entity.getPurchaseToken() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPurchaseToken());
        }
      }
    };
    // Holds only the SQL text; the parameter values are bound per call in updateAcknowledged.
    this.__preparedStmtOfUpdateAcknowledged = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE orders SET isAcknowledged = ? WHERE purchaseToken = ?";
        return _query;
      }
    };
  }

  /**
   * Changes only isAcknowledged for rows with the given token, leaving the other columns
   * untouched.
   */
  @Override
  public Object updateAcknowledged(final String purchaseToken,
      final boolean isAcknowledged, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired inside call, and returned for reuse by the outer finally once the update ends,
        // whether it commits or throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAcknowledged.acquire();
        int _argIndex = 1;
        final int _tmp = isAcknowledged ? 1 : 0;
        // Index 1 is the SET value and index 2 the WHERE token, matching the order in the shared
        // SQL; for example, isAcknowledged true binds 1.
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        if (purchaseToken == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, purchaseToken);
        }
        try {
          // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
          // rolls the change back.
          __db.beginTransaction();
          try {
            // The affected-row count is not returned, so a token with no row still completes with
            // Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateAcknowledged.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns the first matching order, or null when no row has this token.
   */
  @Override
  public Object getByToken(final String purchaseToken,
      final Continuation<? super GooglePayOrder> continuation) {
    final String _sql = "SELECT * FROM orders WHERE purchaseToken = ?";
    // Pooled query with one bind argument. It is released in the finally after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (purchaseToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, purchaseToken);
    }
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means a plain read that CoroutinesRoom does not wrap in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GooglePayOrder>() {
      @Override
      @Nullable
      public GooglePayOrder call() throws Exception {
        // Runs the bound query; the cursor is closed in the finally on every path, including when
        // mapping throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once, so the mapping does not depend on the column order
          // of SELECT *. A missing column throws before any row is read.
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
          final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseState");
          final int _cursorIndexOfIsAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "isAcknowledged");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final GooglePayOrder _result;
          // Only the first row is read; if several rows share the token, the rest are ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpPurchaseToken;
            if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
              _tmpPurchaseToken = null;
            } else {
              _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            }
            final String _tmpProductType;
            if (_cursor.isNull(_cursorIndexOfProductType)) {
              _tmpProductType = null;
            } else {
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            }
            final long _tmpPurchaseTime;
            _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final Long _tmpExpireTime;
            if (_cursor.isNull(_cursorIndexOfExpireTime)) {
              _tmpExpireTime = null;
            } else {
              _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            }
            final int _tmpPurchaseState;
            _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
            final boolean _tmpIsAcknowledged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAcknowledged);
            // Any nonzero stored value counts as acknowledged: 1 or 2 give true, and 0 gives
            // false.
            _tmpIsAcknowledged = _tmp != 0;
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            // Arguments follow the column order: token, type, purchase time, expire time, state,
            // acknowledged flag, product id.
            _result = new GooglePayOrder(_tmpPurchaseToken,_tmpProductType,_tmpPurchaseTime,_tmpExpireTime,_tmpPurchaseState,_tmpIsAcknowledged,_tmpProductId);
          } else {
            // No matching row, so the continuation receives null.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, so the pooled query is handed back
          // only after its results are consumed.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Inserts or replaces one order inside a write transaction.
   */
  @Override
  public Object insert(final GooglePayOrder order,
      final Continuation<? super Unit> continuation) {
    // true asks CoroutinesRoom to run the callable as a write transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfGooglePayOrder.insert(order);
          // Commit is marked only after insert returns; an exception skips it and endTransaction
          // rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Loads every order; the list is empty, not null, when the table has no rows.
   */
  @Override
  public Object getAll(final Continuation<? super List<GooglePayOrder>> continuation) {
    final String _sql = "SELECT * FROM orders";
    // Zero bind arguments because this SQL has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GooglePayOrder>>() {
      @Override
      @NonNull
      public List<GooglePayOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
          final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseState");
          final int _cursorIndexOfIsAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "isAcknowledged");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          // Presized to the row count so adding rows does not regrow the list.
          final List<GooglePayOrder> _result = new ArrayList<GooglePayOrder>(_cursor.getCount());
          // The cursor starts before the first row, so this visits each row once, and an empty
          // cursor skips the loop entirely.
          while (_cursor.moveToNext()) {
            final GooglePayOrder _item;
            final String _tmpPurchaseToken;
            if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
              _tmpPurchaseToken = null;
            } else {
              _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            }
            final String _tmpProductType;
            if (_cursor.isNull(_cursorIndexOfProductType)) {
              _tmpProductType = null;
            } else {
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            }
            final long _tmpPurchaseTime;
            _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final Long _tmpExpireTime;
            if (_cursor.isNull(_cursorIndexOfExpireTime)) {
              _tmpExpireTime = null;
            } else {
              _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            }
            final int _tmpPurchaseState;
            _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
            final boolean _tmpIsAcknowledged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAcknowledged);
            _tmpIsAcknowledged = _tmp != 0;
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _item = new GooglePayOrder(_tmpPurchaseToken,_tmpProductType,_tmpPurchaseTime,_tmpExpireTime,_tmpPurchaseState,_tmpIsAcknowledged,_tmpProductId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Lists rows with this token whose purchaseState is 0. Other states are excluded by the SQL, not
   * by the loop below.
   */
  @Override
  public Object getPendingByToken(final String purchaseToken,
      final Continuation<? super List<GooglePayOrder>> continuation) {
    final String _sql = "SELECT * FROM orders WHERE purchaseToken = ? AND purchaseState = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (purchaseToken == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, purchaseToken);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GooglePayOrder>>() {
      @Override
      @NonNull
      public List<GooglePayOrder> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPurchaseToken = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseToken");
          final int _cursorIndexOfProductType = CursorUtil.getColumnIndexOrThrow(_cursor, "productType");
          final int _cursorIndexOfPurchaseTime = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseTime");
          final int _cursorIndexOfExpireTime = CursorUtil.getColumnIndexOrThrow(_cursor, "expireTime");
          final int _cursorIndexOfPurchaseState = CursorUtil.getColumnIndexOrThrow(_cursor, "purchaseState");
          final int _cursorIndexOfIsAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "isAcknowledged");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          // Uses the same row mapping as getAll; the result may be empty but is never null.
          final List<GooglePayOrder> _result = new ArrayList<GooglePayOrder>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final GooglePayOrder _item;
            final String _tmpPurchaseToken;
            if (_cursor.isNull(_cursorIndexOfPurchaseToken)) {
              _tmpPurchaseToken = null;
            } else {
              _tmpPurchaseToken = _cursor.getString(_cursorIndexOfPurchaseToken);
            }
            final String _tmpProductType;
            if (_cursor.isNull(_cursorIndexOfProductType)) {
              _tmpProductType = null;
            } else {
              _tmpProductType = _cursor.getString(_cursorIndexOfProductType);
            }
            final long _tmpPurchaseTime;
            _tmpPurchaseTime = _cursor.getLong(_cursorIndexOfPurchaseTime);
            final Long _tmpExpireTime;
            if (_cursor.isNull(_cursorIndexOfExpireTime)) {
              _tmpExpireTime = null;
            } else {
              _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            }
            final int _tmpPurchaseState;
            _tmpPurchaseState = _cursor.getInt(_cursorIndexOfPurchaseState);
            final boolean _tmpIsAcknowledged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAcknowledged);
            _tmpIsAcknowledged = _tmp != 0;
            final String _tmpProductId;
            if (_cursor.isNull(_cursorIndexOfProductId)) {
              _tmpProductId = null;
            } else {
              _tmpProductId = _cursor.getString(_cursorIndexOfProductId);
            }
            _item = new GooglePayOrder(_tmpPurchaseToken,_tmpProductType,_tmpPurchaseTime,_tmpExpireTime,_tmpPurchaseState,_tmpIsAcknowledged,_tmpProductId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Overwrites all columns of the row whose token matches the order's token.
   */
  @Override
  public Object update(final GooglePayOrder order,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds and executes the update for this entity. Its row count is discarded, so a
          // missing row is not reported.
          __updateAdapterOfGooglePayOrder.handle(order);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * No type converters are needed: every column maps directly to a String, long, Long, int or
   * boolean.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
