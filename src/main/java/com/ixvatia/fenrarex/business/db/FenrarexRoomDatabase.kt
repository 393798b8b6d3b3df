/*
 * Defines the Room database that stores GooglePayOrder rows, reached through PurchaseDao.
 * getDatabase lazily builds one instance per process using double-checked locking. On that build
 * path it also hands the DAO to OrderDbManager, so the manager is wired once the database first
 * exists. The schema is version 1, and exportSchema is false, so Room writes no schema file.
 */
package com.ixvatia.fenrarex.business.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.billing.GooglePayOrder
import app.purchase.PurchaseDao
import com.ixvatia.fenrarex.business.db.manager.OrderDbManager

@Database(
    entities = [
        GooglePayOrder::class
    ],
    version = 1,
    exportSchema = false
)
abstract class FenrarexRoomDatabase : RoomDatabase() {

    abstract fun dao(): PurchaseDao

    companion object {
        /**
         * Volatile makes a reference written under the lock visible to threads taking the unlocked
         * fast path.
         */
        @Volatile
        private var INSTANCE: FenrarexRoomDatabase? = null

        fun getDatabase(context: Context): FenrarexRoomDatabase {
            // Fast path: once the database is built, callers return here without taking the lock.
            val db = INSTANCE
            if (db != null) {
                return db
            }
            synchronized(this) {
                // Another thread may have built the database while this one waited for the lock
                val existing = INSTANCE
                if (existing != null) {
                    return existing
                }
                // Passing applicationContext keeps this long-lived singleton from holding an
                // Activity or other short-lived context.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    FenrarexRoomDatabase::class.java,
                    "fenrarex_db"
                ).build()
                INSTANCE = instance
                // Runs inside the lock right after INSTANCE is set, so through getDatabase this
                // happens only on the single build. bindManager is public, though, and calling it
                // elsewhere would call OrderDbManager.initialize again.
                bindManager(instance)
                return instance
            }
        }

        fun bindManager(instance: FenrarexRoomDatabase) {
            OrderDbManager.initialize(instance.dao())
        }
    }
}
