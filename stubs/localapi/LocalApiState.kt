package localapi

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.UUID

/**
 * Everything the local API stand-in ([LocalApiServer]) knows, in memory: users (one per device),
 * session tokens, coins, the day's free uses, VIP time from verified purchases, conversations and
 * their turns, share links, and the content it serves (GIFs, keyboard words, AI scenes, config).
 * All access is synchronized on this object.
 */
class LocalApiState(
    val startCoins: Long = 10,
    val freeUsesPerDay: Long = 3,
    val tokenLifetimeMillis: Long = 7 * DAY,
    val clock: () -> Long = System::currentTimeMillis,
) {
    class User(val id: Long, val deviceId: String) {
        var coins = 0L
        var freeUsed = 0L
        var freeDay: LocalDate? = null
        var vipExpireTime = 0L
        val recentGifs = ArrayDeque<String>()
    }

    class Sentence(val sentenceId: String, val contents: String, val sentTime: String, val state: Int, val direction: Int, val timestamp: Long)
    class Turn(val turnId: String, val sentenceList: List<Sentence>)
    class Conversation(val userId: Long, val botId: Long, val conversationId: String) {
        val turnList = mutableListOf<Turn>()
    }

    private class Session(val userId: Long, val expires: Long)
    private class Share(val conversationId: String, val sentences: List<Sentence>)

    private val users = mutableMapOf<Long, User>()
    private val usersByDevice = mutableMapOf<String, User>()
    private val sessions = mutableMapOf<String, Session>()
    private val conversations = mutableMapOf<String, Conversation>()
    private val shares = mutableMapOf<String, Share>()
    /** What the store knows of each purchase token: its product. */
    private val storePurchases = mutableMapOf<String, String>()
    /** Purchase tokens already credited, with the user they went to. */
    private val claimedPurchases = mutableMapOf<String, Long>()
    private var nextUserId = 100001L

    // ---- content served ----

    /** GIF id to the words it is found by. */
    val gifs = linkedMapOf(
        "wave" to listOf("hi", "hello", "hey", "wave"),
        "laugh" to listOf("lol", "haha", "laugh", "funny"),
        "heart" to listOf("love", "heart", "cute"),
        "cry" to listOf("sad", "cry", "sorry"),
        "thumbs" to listOf("ok", "good", "yes", "nice"),
        "bye" to listOf("bye", "night", "later"),
        "thanks" to listOf("thanks", "thank you", "thx"),
        "wow" to listOf("wow", "omg", "surprised"),
    )
    val operationCallWords = mutableListOf("Trending", "Funny", "Love")
    val expressionCallWords = mutableListOf("hi", "lol", "love", "sad", "wow")
    /** Keyboard association groups: type to (keywords, schemes); GIF words come from [gifs]. */
    val askAiWords = mutableListOf("help", "how", "why", "what", "explain")
    val suggestionAskAiWords = mutableListOf("reply", "answer", "respond")
    val aiScenes = mutableListOf(
        scene(listOf("com.whatsapp"), "WhatsApp", "#25D366", "chat"),
        scene(listOf("com.instagram.android"), "Instagram", "#E1306C", "social"),
        scene(listOf("sms"), "Messages", "#1A73E8", "chat"),
    )
    val appConfig = linkedMapOf<String, Any>("chatCostCoins" to 1, "maxInputLength" to 2000)
    /** Request-signing users, name to secret; while empty, requests are not checked. */
    val signingUsers = mutableMapOf<String, String>()
    /** The pause before each chunk of a streamed chat answer. */
    @Volatile var chatChunkDelayMillis = 20L

    // ---- sessions ----

    /** Signs the device in (creating its user on first sight) and issues a new token. */
    @Synchronized
    fun login(deviceId: String): Pair<String, User> {
        val user = usersByDevice.getOrPut(deviceId) {
            User(nextUserId++, deviceId).also { it.coins = startCoins; users[it.id] = it }
        }
        // One session per device: signing in again ends the previous one.
        sessions.values.removeIf { it.userId == user.id }
        return newToken(user) to user
    }

    /** Replaces a valid token by a new one for the same user; null when the token is not valid. */
    @Synchronized
    fun refresh(token: String?): Pair<String, User>? {
        val user = userForToken(token) ?: return null
        sessions.remove(token)
        return newToken(user) to user
    }

    @Synchronized
    fun userForToken(token: String?): User? {
        val session = sessions[token ?: return null] ?: return null
        if (session.expires <= clock()) {
            sessions.remove(token)
            return null
        }
        return users[session.userId]
    }

    private fun newToken(user: User): String =
        UUID.randomUUID().toString().replace("-", "").also { sessions[it] = Session(user.id, clock() + tokenLifetimeMillis) }

    // ---- coins, free uses, VIP ----

    @Synchronized
    fun freeLeft(user: User): Long {
        val today = Instant.ofEpochMilli(clock()).atZone(ZoneOffset.UTC).toLocalDate()
        if (user.freeDay != today) {
            user.freeDay = today
            user.freeUsed = 0
        }
        return (freeUsesPerDay - user.freeUsed).coerceAtLeast(0)
    }

    /** When today's free uses end (next UTC midnight, ms). */
    fun freeUsesExpire(): Long =
        Instant.ofEpochMilli(clock()).atZone(ZoneOffset.UTC).toLocalDate().plusDays(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()

    @Synchronized
    fun spendCoin(user: User): Boolean {
        if (user.coins <= 0) return false
        user.coins--
        return true
    }

    /** Pays for one chat turn: free for VIP, else one of today's free uses, else a coin. False when none is left. */
    @Synchronized
    fun chargeChat(user: User): Boolean = when {
        isVip(user) -> true
        freeLeft(user) > 0 -> { user.freeUsed++; true }
        else -> spendCoin(user)
    }

    fun isVip(user: User) = user.vipExpireTime > clock()

    /** A purchase as the store records it (what the store-side check looks up). */
    @Synchronized
    fun recordStorePurchase(purchaseToken: String, productId: String) {
        storePurchases[purchaseToken] = productId
    }

    /**
     * Verifies a purchase against the store's record and credits it once: a VIP subscription adds
     * its period (weekly, monthly, yearly in the product id), a coin pack ("coins.<n>") adds coins.
     * The same token sent again by its owner is accepted without crediting again. Returns an error
     * message, or null when accepted.
     */
    @Synchronized
    fun verifyPurchase(user: User, productId: String, purchaseToken: String): String? {
        if (storePurchases[purchaseToken] != productId) return "Purchase not found in store"
        claimedPurchases[purchaseToken]?.let { owner -> return if (owner == user.id) null else "Purchase belongs to another user" }
        val days = listOf("weekly" to 7L, "monthly" to 30L, "yearly" to 365L).firstOrNull { productId.contains(it.first) }?.second
        val coins = Regex("coins\\.(\\d+)").find(productId)?.groupValues?.get(1)?.toLong()
        when {
            days != null -> user.vipExpireTime = maxOf(user.vipExpireTime, clock()) + days * DAY
            coins != null -> user.coins += coins
            else -> return "Unknown product $productId"
        }
        claimedPurchases[purchaseToken] = user.id
        return null
    }

    // ---- conversations ----

    /** Stores one question/answer turn (creating the conversation) and returns it. */
    @Synchronized
    fun addTurn(user: User, conversationId: String, botId: Long, question: String, answer: String): Turn {
        val conversation = conversations.getOrPut(conversationId) { Conversation(user.id, botId, conversationId) }
        if (conversation.userId != user.id) throw HttpError(403, "Conversation belongs to another user")
        val now = clock()
        val sentTime = Instant.ofEpochMilli(now).toString()
        val turn = Turn(newId(), listOf(
            Sentence(newId(), question, sentTime, 1, DIRECTION_QUERY, now),
            Sentence(newId(), answer, sentTime, 1, DIRECTION_ANSWER, now),
        ))
        conversation.turnList += turn
        return turn
    }

    private fun ownConversation(user: User, conversationId: String): Conversation =
        conversations[conversationId]?.takeIf { it.userId == user.id } ?: throw HttpError(404, "Conversation not found")

    /**
     * One page of turns, newest first: those older than the turn [cursor] names (from the newest
     * when empty), at most [limit]. Returns the page, the cursor for the next page and whether
     * older turns remain.
     */
    @Synchronized
    fun history(user: User, conversationId: String, cursor: String, limit: Int): Triple<Conversation, List<Turn>, Boolean> {
        val conversation = ownConversation(user, conversationId)
        val newestFirst = conversation.turnList.asReversed()
        val start = if (cursor.isEmpty()) 0 else newestFirst.indexOfFirst { it.turnId == cursor } + 1
        if (start == 0 && cursor.isNotEmpty()) throw HttpError(400, "Unknown cursor")
        val page = newestFirst.drop(start).take(limit.coerceIn(1, 50))
        return Triple(conversation, page, start + page.size < newestFirst.size)
    }

    @Synchronized
    fun deleteTurn(user: User, conversationId: String, turnId: String) {
        if (!ownConversation(user, conversationId).turnList.removeIf { it.turnId == turnId }) throw HttpError(404, "Turn not found")
    }

    /** Makes a share of the given sentences of the user's conversation; returns its id. */
    @Synchronized
    fun share(user: User, conversationId: String, sentenceIds: List<String>): String {
        val sentences = ownConversation(user, conversationId).turnList.flatMap { it.sentenceList }.filter { it.sentenceId in sentenceIds }
        if (sentences.isEmpty() || sentences.size != sentenceIds.toSet().size) throw HttpError(404, "Sentences not found")
        return newId().also { shares[it] = Share(conversationId, sentences) }
    }

    @Synchronized
    fun sharedSentences(shareId: String): List<Sentence>? = shares[shareId]?.sentences

    // ---- GIFs ----

    /** GIF ids whose words contain the query (all for a blank query); remembered as the user's recent ones. */
    @Synchronized
    fun searchGifs(user: User?, query: String): List<String> {
        val q = query.trim().lowercase()
        val found = gifs.filter { (_, words) -> q.isEmpty() || words.any { it.contains(q) || q.contains(it) } }.keys.toList()
        user?.recentGifs?.let { recent ->
            found.forEach { recent.remove(it); recent.addFirst(it) }
            while (recent.size > 20) recent.removeLast()
        }
        return found
    }

    @Synchronized
    fun recentGifs(user: User): List<String> = user.recentGifs.toList()

    // ---- image storage (the COS stand-in's bucket) ----

    class StoredObject(val bytes: ByteArray, val contentType: String)

    /** "<bucket>/<key>" to the object put there. */
    val storedObjects = java.util.concurrent.ConcurrentHashMap<String, StoredObject>()

    /** Session tokens handed out for uploads (img-upload/sts), until their end time (ms). */
    private val uploadTokens = mutableMapOf<String, Long>()

    @Synchronized
    fun issueUploadToken(expires: Long): String = newId().also { uploadTokens[it] = expires }

    @Synchronized
    fun isUploadTokenValid(token: String?): Boolean = token != null && (uploadTokens[token] ?: 0L) > clock()

    private fun newId() = UUID.randomUUID().toString()

    private fun scene(packages: List<String>, name: String, color: String, type: String) = mapOf(
        "packageNameList" to packages, "appName" to name, "appIcon" to "", "bgColor" to color, "textColor" to "#FFFFFF",
        "aiFunctionList" to listOf(mapOf(
            "aiFunctionSceneKeyWords" to "reply", "applicationType" to type,
            "aiFunctionList" to listOf(
                mapOf("functionName" to "Reply", "functionId" to "keyboard://quickAction.com/keyboardAiReply", "functionIcon" to ""),
                mapOf("functionName" to "Comment", "functionId" to "keyboard://quickAction.com/keyboardFastComment?type=funny", "functionIcon" to ""),
            ),
        )),
        "isExpand" to 1,
    )

    companion object {
        const val DAY = 24 * 60 * 60 * 1000L
        const val DIRECTION_QUERY = 1
        const val DIRECTION_ANSWER = 2
    }
}
