package localapi

import java.time.Instant
import java.util.UUID

/**
 * The app's API as its services call it (paths, methods and field names from the Retrofit
 * interfaces in business/data/api and function/ai_management/data, and their entities), answered
 * from [LocalApiState]. Part of the local API stand-in, see [LocalApiServer].
 */
object AppApiRoutes : RouteModule {

    override fun register(routes: Routes, state: LocalApiState) = with(routes) {
        // ---- user ----
        add("POST", "api/v1.0/user/sessions") { call ->
            val deviceId = call.json.get("deviceId")?.asString.orEmpty()
            if (deviceId.isBlank()) throw HttpError(400, "deviceId is required")
            val (token, user) = state.login(deviceId)
            call.ok(loginInfo(token, user))
        }
        add("GET", "api/v1.0/user/sessions/refresh") { call ->
            val (token, user) = state.refresh(call.token) ?: throw HttpError(401, "Not signed in or session expired")
            call.ok(loginInfo(token, user))
        }
        add("GET", "api/v1.0/user/app/config") { call ->
            val user = state.userForToken(call.token)
            call.ok(state.appConfig + mapOf(
                "freeUsesPerDay" to state.freeUsesPerDay,
                "serverTime" to state.clock(),
                "signedIn" to (user != null),
                "vip" to (user?.let { state.isVip(it) } ?: false),
            ))
        }
        add("POST", "api/v1.0/user/img-upload/sts") { call ->
            val user = call.user()
            val region = call.json.get("region")?.asString.orEmpty()
            val bucket = call.json.get("bucket")?.asString.orEmpty()
            if (region.isBlank() || bucket.isBlank()) throw HttpError(400, "region and bucket are required")
            val start = state.clock() / 1000
            val expired = start + 1800
            call.ok(mapOf(
                "startTime" to start, "expiredTime" to expired, "expiration" to Instant.ofEpochSecond(expired).toString(),
                "credentials" to mapOf(
                    "tmpSecretId" to "${user.id}-$bucket-$region",
                    "tmpSecretKey" to UUID.randomUUID().toString(),
                    "sessionToken" to state.issueUploadToken(expired * 1000),
                ),
            ))
        }
        add("POST", "api/v1.0/user/pay/equity/query") { call ->
            val user = call.user()
            call.ok(mapOf("serverTime" to state.clock(), "expireTime" to user.vipExpireTime, "vip" to state.isVip(user)))
        }
        add("POST", "api/v1.0/pay/google/subscribe") { call ->
            val user = call.user()
            val productId = call.form["productId"].orEmpty()
            val purchaseToken = call.form["purchaseToken"].orEmpty()
            val error = state.verifyPurchase(user, productId, purchaseToken)
            if (error != null) call.fail(CODE_PURCHASE_REJECTED, error)
            else call.ok(mapOf("productId" to productId, "vip" to state.isVip(user), "expireTime" to user.vipExpireTime, "coins" to user.coins))
        }
        add("GET", "api/v1.0/user/app/init/config") { call ->
            call.ok(mapOf("expressionCallWords" to state.expressionCallWords, "operationCallWords" to state.operationCallWords))
        }

        // ---- free uses and coins ----
        add("GET", "api/v1.0/core/conversations/users/{userId}/free") { call ->
            val user = call.user()
            if (call.pathParams["userId"] != user.id.toString()) throw HttpError(403, "Not your account")
            call.ok(mapOf("free" to state.freeLeft(user), "expirationTime" to state.freeUsesExpire()))
        }
        add("GET", "rest/api/reward/balance") { call ->
            call.ok(mapOf("rewardType" to 1, "totalCount" to call.user().coins))
        }
        add("POST", "api/v1.0/core/conversations/user/chat/consume") { call ->
            val user = call.user()
            if (state.spendCoin(user)) call.ok(mapOf("rewardType" to 1, "totalCount" to user.coins))
            else call.fail(CODE_NOT_ENOUGH_COINS, "Not enough coins")
        }

        // ---- conversations ----
        add("GET", "api/v1.0/core/conversations/conversation/history") { call ->
            val conversationId = call.query["conversationId"] ?: throw HttpError(400, "conversationId is required")
            val limit = call.query["limit"]?.toIntOrNull() ?: 10
            val (conversation, page, hasMore) = state.history(call.user(), conversationId, call.query["cursor"].orEmpty(), limit)
            call.ok(mapOf(
                "nextCursor" to (page.lastOrNull()?.turnId ?: ""),
                "hasMore" to hasMore,
                "conversation" to mapOf(
                    "userId" to conversation.userId, "botId" to conversation.botId,
                    "conversationId" to conversation.conversationId, "turnList" to page,
                ),
            ))
        }
        add("POST", "api/v1.0/core/conversations/turns/delete") { call ->
            val turnId = call.form["turnId"] ?: throw HttpError(400, "turnId is required")
            state.deleteTurn(call.user(), call.form["conversationId"].orEmpty(), turnId)
            call.ok(mapOf("turnsId" to turnId))
        }
        add("POST", "api/v1.0/core/share/chat") { call ->
            val sentenceIds = call.json.getAsJsonArray("sentenceIds")?.map { it.asString }.orEmpty()
            val shareId = state.share(call.user(), call.json.get("conversationId")?.asString.orEmpty(), sentenceIds)
            call.ok(mapOf("shareUrl" to "${call.origin}share/$shareId"))
        }
        add("GET", "share/{shareId}") { call ->
            val sentences = state.sharedSentences(call.pathParams.getValue("shareId")) ?: throw HttpError(404, "Share not found")
            call.reply(200, mapOf("sentenceList" to sentences))
        }

        // ---- content ----
        add("GET", "api/v1.0/core/recommend/meme") { call ->
            val type = call.query["type"]?.toIntOrNull() ?: 0
            // type 1 asks for the user's recent GIFs, anything else searches by the query.
            val ids = if (type == 1) state.recentGifs(call.user())
            else state.searchGifs(state.userForToken(call.token), call.query["query"].orEmpty())
            call.ok(mapOf("memeUrlList" to ids.map { "${call.origin}static/gif/$it.gif" }))
        }
        add("GET", "static/gif/{name}") { call ->
            val id = call.pathParams.getValue("name").removeSuffix(".gif")
            if (id !in state.gifs) throw HttpError(404, "No such GIF")
            call.reply(200, "image/gif", pixelGif(id.hashCode()))
        }
        add("GET", "api/v1.0/core/multi/search/association") { call ->
            val groups = listOf(
                association("keyboardTypeAskAI", state.askAiWords, "keyboard://quickAction.com/keyboardAiChat?query=[inputText]"),
                association("keyboardSuggestionAskAI", state.suggestionAskAiWords, "keyboard://quickAction.com/keyboardAiChat?query=Help%20me%20[inputText]%20to%20this%20message"),
                association("keyboardSearchGif", state.gifs.values.flatten().distinct(), "keyboard://quickAction.com/keyboardSearchGif?query=[inputText]"),
            )
            call.ok(mapOf("associationalWordsList" to groups))
        }
        add("GET", "api/v1.0/core/multi/app/function/list") { call ->
            call.ok(mapOf("functionList" to state.aiScenes))
        }
    }

    const val CODE_NOT_ENOUGH_COINS = 10001
    const val CODE_PURCHASE_REJECTED = 20001

    private fun loginInfo(token: String, user: LocalApiState.User) = mapOf(
        "token" to token,
        "user" to mapOf(
            "id" to user.id.toString(), "username" to "user${user.id}", "nickname" to "Guest ${user.id}",
            "state" to 1, "banned" to 0, "avatar" to "", "deviceId" to user.deviceId, "sex" to 0,
            "wechatName" to "", "bindApple" to false, "isTourist" to true,
        ),
    )

    private fun association(type: String, keywords: List<String>, scheme: String) =
        mapOf("associationalType" to type, "keywordList" to keywords, "schemeList" to listOf(scheme))

    /** A 1x1 GIF of one colour. */
    private fun pixelGif(rgb: Int): ByteArray {
        val head = "GIF89a".toByteArray() + byteArrayOf(1, 0, 1, 0, 0x80.toByte(), 0, 0)
        val palette = byteArrayOf((rgb shr 16).toByte(), (rgb shr 8).toByte(), rgb.toByte(), 0, 0, 0)
        val image = byteArrayOf(0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B)
        return head + palette + image
    }
}
