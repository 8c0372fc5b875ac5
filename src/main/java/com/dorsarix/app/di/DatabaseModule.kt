/*
 * Provides five Room databases as application-wide singletons, each in its own file, and hands out
 * their DAOs to the rest of the app. Each database builder runs once per process because of the
 * singleton scope, while DAO providers are unscoped and ask that shared instance for a DAO on each
 * injection. All databases use destructive migration fallback, so a schema version bump without a
 * matching migration drops and recreates the tables, losing locally stored rows such as outbox
 * entries.
 */
package com.dorsarix.app.di

import android.content.Context

import androidx.room.Room

import com.dorsarix.app.assembly.data.AssemblyDao
import com.dorsarix.app.assembly.data.AssemblyDatabase
import com.dorsarix.app.collection.data.CollectionDatabase
import com.dorsarix.app.collection.data.CollectionDocumentDao
import com.dorsarix.app.collection.data.CollectionOutboxDao
import com.dorsarix.app.collection.data.CollectionScanDao
import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyDao
import com.dorsarix.app.marketplace.ozon.data.local.OzonAssemblyDatabase
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsDao
import com.dorsarix.app.marketplace.ozon.fbs.data.local.OzonFbsDatabase
import com.dorsarix.app.marketplace.wb.data.local.WbDatabase
import com.dorsarix.app.marketplace.wb.data.local.WbOrderDao
import com.dorsarix.app.marketplace.wb.data.local.WbOutboxDao
import com.dorsarix.app.marketplace.wb.data.local.WbSupplyDao

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * Built with the application context so the database never holds an Activity; the file name
     * identifies the store, so renaming it opens an empty database and leaves the old file on
     * disk.
     */
    @Provides
    @Singleton
    fun provideWbDatabase(
        @ApplicationContext context: Context,
    ): WbDatabase =
        Room.databaseBuilder(
            context,
            WbDatabase::class.java,
            "wb_marketplace.db",
        )
            .fallbackToDestructiveMigration()
            .build()

    /**
     * Unscoped: each injection calls the accessor on the one shared WbDatabase, so all three WB
     * DAOs work on the same file.
     */
    @Provides
    fun provideWbOrderDao(db: WbDatabase): WbOrderDao = db.orderDao()

    @Provides
    fun provideWbSupplyDao(db: WbDatabase): WbSupplyDao = db.supplyDao()

    @Provides
    fun provideWbOutboxDao(db: WbDatabase): WbOutboxDao = db.outboxDao()

    /**
     * Same pattern as the WB store, separate file; its document, scan and outbox DAOs share this
     * one instance.
     */
    @Provides
    @Singleton
    fun provideCollectionDatabase(
        @ApplicationContext context: Context,
    ): CollectionDatabase =
        Room.databaseBuilder(
            context,
            CollectionDatabase::class.java,
            "collection.db",
        )
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun provideCollectionDocumentDao(db: CollectionDatabase): CollectionDocumentDao = db.documentDao()

    @Provides
    fun provideCollectionScanDao(db: CollectionDatabase): CollectionScanDao = db.scanDao()

    @Provides
    fun provideCollectionOutboxDao(db: CollectionDatabase): CollectionOutboxDao = db.outboxDao()

    /**
     * Single-DAO database; a schema change without a migration wipes it like the others.
     */
    @Provides
    @Singleton
    fun provideAssemblyDatabase(
        @ApplicationContext context: Context,
    ): AssemblyDatabase =
        Room.databaseBuilder(
            context,
            AssemblyDatabase::class.java,
            "assembly.db",
        )
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun provideAssemblyDao(db: AssemblyDatabase): AssemblyDao = db.assemblyDao()

    /**
     * Kept in its own file, so dropping it on migration does not touch the assembly.db data above.
     */
    @Provides
    @Singleton
    fun provideOzonAssemblyDatabase(
        @ApplicationContext context: Context,
    ): OzonAssemblyDatabase =
        Room.databaseBuilder(
            context,
            OzonAssemblyDatabase::class.java,
            "ozon_assembly.db",
        )
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    fun provideOzonAssemblyDao(db: OzonAssemblyDatabase): OzonAssemblyDao = db.assemblyDao()

    @Provides
    @Singleton
    fun provideOzonFbsDatabase(
        @ApplicationContext context: Context,
    ): OzonFbsDatabase =
        Room.databaseBuilder(
            context,
            OzonFbsDatabase::class.java,
            "ozon_fbs.db",
        )
            .fallbackToDestructiveMigration()
            .build()

    /**
     * The accessor here is postingDao, unlike the assemblyDao accessor on the other Ozon database.
     */
    @Provides
    fun provideOzonFbsDao(db: OzonFbsDatabase): OzonFbsDao = db.postingDao()
}
