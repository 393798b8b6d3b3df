/*
 * Keeps the coin balance in MmkvStore and mirrors it to a LiveData, with network fetch and consume
 * calls going through a lazily built CoinsRepository. Successful results flow into saveCoins,
 * which writes the balance and update time, then posts a CoinsResponse. currentCoins reads storage
 * first, so it sees a write before observers do.
 */
package com.ixvatia.fenrarex.business.coins

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.ServiceFactory
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.data.api.CoinsService
import com.ixvatia.fenrarex.business.data.entities.CoinsConsumeRequest
import com.ixvatia.fenrarex.business.data.entities.CoinsResponse
import com.ixvatia.fenrarex.business.data.repository.CoinsRepository
import com.ixvatia.utils.MmkvStore
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import timber.log.Timber

/**
 * 本地持久化当前金币余额
 *
 * 提供当前余额的实时获取
 *
 */
object CoinsManager {

    // 本地持久化当前使用的金币
    const val currentCoinsKey = "CoinVault.coins.current"
    /**
     * Stores the save time as seconds since the epoch, taken from the time argument of saveCoins.
     */
    const val updateTimeKey = "CoinVault.coins.update_time"

    private val coinsLiveData: MutableLiveData<CoinsResponse> = MutableLiveData()
    /**
     * Set by each successful fetchCoinsValue, whatever its rewardType, and null until then.
     */
    private var lastResponse: CoinsResponse? = null

    fun getLastResponse(): CoinsResponse? {
        return lastResponse
    }

    private val coinsValue: LiveData<CoinsResponse> = coinsLiveData

    fun getCoinsValue(): LiveData<CoinsResponse> {
        return coinsValue
    }

    // 获取当前金币
    fun currentCoins(): Long {
        // Returns the count stored by the last saveCoins call, falling back to the LiveData
        // value. It returns 0 until a value has been saved or posted.
        return MmkvStore.getInstance().getString(currentCoinsKey)?.toLongOrNull() ?: coinsValue.value?.totalCount ?: 0
    }


    /**
     * lazy initializes under a lock by default, so the repository and its service client are built
     * once, on the first getRepository call, even with concurrent callers.
     */
    private val repositoryLazy = lazy(CoinsRepositoryFactory)
    @get:JvmName("lazyRepository")
    private val repository: CoinsRepository by repositoryLazy

    private object CoinsRepositoryFactory : () -> CoinsRepository {
        override fun invoke(): CoinsRepository {
            val client = CoinsServiceClient()
            return CoinsRepository(client)
        }

        class CoinsServiceClient : CoinsService {
            private val service: CoinsService =
                ServiceFactory.createService(CoinsService::class.java)

            override suspend fun getCoinsValue(): ApiResponse<BaseResponse<CoinsResponse>, ErrorResponse> {
                return service.getCoinsValue()
            }

            override suspend fun coinsConsume(request: CoinsConsumeRequest): ApiResponse<BaseResponse<Any>, ErrorResponse> {
                return service.coinsConsume(request)
            }
        }
    }

    fun getRepository(): CoinsRepository {
        return repository
    }

    /**
     * Returns the response data only for a successful response whose body has isSuc set, and null
     * otherwise; only in that case is the local balance lowered by one.
     */
    suspend fun consumeCoins(): Any? {
        val response = getRepository().coinsConsume()
        if (response is com.ixvatia.http.internal.adapter.response.ApiResponse.ResponseSuccess) {
            if (response.body.isSuc) {
                val coinsResponse = response.body.data

                Timber.v("金币余额️ " + "数据 $coinsResponse")

                // Reading and writing under the same lock that saveCoins takes means two
                // concurrent consumes take 5 to 3, not both to 4.
                synchronized(this) { saveCoins(currentCoins() - 1) }
                return coinsResponse
            }
        }
        return null
    }

    suspend fun fetchCoinsValue(): CoinsResponse? {
        val response = getRepository().getCoinsValue()
        if (response is com.ixvatia.http.internal.adapter.response.ApiResponse.ResponseSuccess) {
            if (response.body.isSuc) {
                val coinsResponse = response.body.data

                Timber.v("金币余额️ " + "数据 $coinsResponse")

                // Only rewardType 1 updates the stored balance; other types are still returned and
                // kept in lastResponse.
                if (coinsResponse.rewardType == 1)
                    saveCoins(coinsResponse.totalCount)
                lastResponse = coinsResponse
                return coinsResponse
            }
        }
        return null
    }

    // 确保写入时不会发生并发导致的问题
    @Synchronized
    fun saveCoins(coins: Long, time: Double = System.currentTimeMillis() / 1000.0) {
        // Writes the balance and time, then notifies observers; with the default time, 1500 ms
        // gives 1.5.
        MmkvStore.getInstance().putString(currentCoinsKey, coins.toString())
        MmkvStore.getInstance().putDouble(updateTimeKey, time)
        // postValue delivers later on the main thread, so coinsValue.value can lag behind the
        // stored string.
        coinsLiveData.postValue(
            CoinsResponse(
                rewardType = 1,
                totalCount = coins
            )
        )
    }

}
