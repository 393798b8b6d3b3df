/*
 * Decides whether the user may start a conversation, checking VIP status, then a cached free-use
 * count, then the coin balance. The free count is fetched through a lazily built CommonRepository
 * and cached in freeConversations. A failed fetch leaves the cache null, so the next getFreeCount
 * tries again. Each successful fetch also posts its result to freeConversationsLiveData.
 */
package com.ixvatia.fenrarex.business.conversations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.ServiceFactory
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.coins.CoinsManager
import com.ixvatia.fenrarex.business.data.api.CommonService
import com.ixvatia.fenrarex.business.data.entities.AppInitConfigResponse
import com.ixvatia.fenrarex.business.data.entities.GetFreeResponse
import com.ixvatia.fenrarex.business.data.repository.CommonRepository
import com.ixvatia.fenrarex.business.utils.UserSessionManager
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import timber.log.Timber

/**
 * 实时可用次数
 */
object FreeConversationsManager {

    private var freeConversations: GetFreeResponse? = null
    private val freeConversationsData: MutableLiveData<GetFreeResponse> = MutableLiveData()
    val freeConversationsLiveData: LiveData<GetFreeResponse> = freeConversationsData

    /**
     * Returns true when UserSessionManager.isVipActive() is true or free uses remain; otherwise
     * coins decide, e.g. free 0 with 3 coins gives true.
     */
    suspend fun canUseFree(): Boolean {
        if (UserSessionManager.isVipActive()) {
            return true
        }
        val free = getFreeCount()
        if (free > 0) {
            Timber.v("免费次数 $free")
            return true
        }
        var coins = CoinsManager.currentCoins()
        // A local balance of zero or less may be stale, so the server value is fetched; a failed
        // fetch counts as 0.
        if (coins <= 0) {
            coins = CoinsManager.fetchCoinsValue()?.totalCount ?: 0
        }
        Timber.v("免费次数 $free coins = $coins")
        return coins > 0
    }

    private object CommonRepositoryFactory : () -> CommonRepository {
        override fun invoke(): CommonRepository {
            val client = CommonServiceClient()
            return CommonRepository(client)
        }

        class CommonServiceClient : CommonService {
            private val service: CommonService =
                ServiceFactory.createService(CommonService::class.java)

            override suspend fun getAppInitConfig(): ApiResponse<BaseResponse<AppInitConfigResponse>, ErrorResponse> {
                return service.getAppInitConfig()
            }

            override suspend fun getFreeConversations(userId: String): ApiResponse<BaseResponse<GetFreeResponse>, ErrorResponse> {
                return service.getFreeConversations(userId)
            }
        }
    }

    /**
     * Built on the first getRepository call; lazy synchronizes its initialization.
     */
    private val repositoryLazy = lazy(CommonRepositoryFactory)
    @get:JvmName("lazyRepository")
    private val repository: CommonRepository by repositoryLazy

    fun getRepository(): CommonRepository {
        return repository
    }

    /**
     * Updates the cache and observers only for a successful response whose body has isSuc set; on
     * failure it returns null and leaves both unchanged.
     */
    suspend fun fetchFreeConversations(): GetFreeResponse? {
        val response = getRepository().getFreeConversations()
        if (response is com.ixvatia.http.internal.adapter.response.ApiResponse.ResponseSuccess) {
            if (response.body.isSuc) {
                val genConversationResponse = response.body.data

                Timber.v("获取免费次数 " + "数据 $genConversationResponse")

                freeConversations = genConversationResponse
                freeConversationsData.postValue(genConversationResponse)
                return genConversationResponse
            }
        }
        return null
    }

    suspend fun getFreeCount(): Long {
        // Only an empty cache triggers a network call, so a cached count of 0 is returned without
        // asking the server again.
        if (freeConversations == null) {
            freeConversations = fetchFreeConversations()
        }
        return freeConversations?.free ?: 0
    }

    fun getFreeConversations(): GetFreeResponse? {
        return freeConversations
    }

    suspend fun refreshFreeConversations() {
        // Unlike getFreeCount this always refetches, and a failed fetch clears the cache to null.
        freeConversations = fetchFreeConversations()
    }

}
