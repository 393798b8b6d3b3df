package network

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Network library module with no bindings of its own (DaggerAppComponent keeps a deprecated setter for it). */
@Module
@InstallIn(SingletonComponent::class)
class AppModule
