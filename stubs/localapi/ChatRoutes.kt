package localapi

import java.io.IOException
import java.util.UUID

/**
 * Stand-in for the chat model behind the app's SSE chat stream (`POST api/v1.0/core/conversation/chat/v1`,
 * read by the app's SseConnectionHolder and com.ixvatia.sse.data.SseEventItem). The body is the
 * client's SseReq JSON (`botId`, `botAlias`, `query`, `conversationId`, ...); the answer is
 * `text/event-stream` frames `event: <name>\ndata: <json>\n\n`:
 * `opened`, several `message` chunks, `suggestedQuestions`, `generateEnd`, `close` (code 0).
 *
 * The answer is made from the request: numbered items (as many as the first number from 1 to 10 in
 * the query asks for, else 3) of the query's own words in turn, shifted by the bot id, as hashtags
 * for the hashtag bot; for images sent to be scored (IMAGE) a score and a line ([scoreImages]). Each answer
 * is paid with [LocalApiState.chargeChat]; with nothing left the
 * stream is only `close` with code 10001. A blank query gets an `error` event. The turn is stored
 * in the conversation (a new one for a blank or nil id), so its history shows it. When the client
 * goes away (a cancelled request) writing fails and the stream stops. Part of the local API
 * stand-in, see [LocalApiServer].
 */
object ChatRoutes : RouteModule {

    const val NIL_UUID = "00000000-0000-0000-0000-000000000000"
    const val CODE_BAD_QUERY = 400
    private const val WORDS_PER_ITEM = 3
    private const val TOKENS_PER_CHUNK = 4

    override fun register(routes: Routes, state: LocalApiState) = with(routes) {
        add("POST", "api/v1.0/core/conversation/chat/v1") { call ->
            val user = call.user()
            val query = call.json.get("query")?.asString.orEmpty()
            val botAlias = call.json.get("botAlias")?.asString.orEmpty()
            val botId = call.json.get("botId")?.asString?.toLongOrNull() ?: 0L
            val conversationId = call.json.get("conversationId")?.asString
                ?.takeUnless { it.isBlank() || it == NIL_UUID } ?: UUID.randomUUID().toString()
            val sseId = UUID.randomUUID().toString()
            val images = call.json.getAsJsonArray("attachments")?.map { it.asJsonObject.get("imageUrl")?.asString.orEmpty() }.orEmpty()
            val imageAnswer = if (botAlias != "IMAGE" || images.isEmpty()) null else scoreImages(state, images)
            val out = call.openStream()
            fun send(event: String, data: Map<String, Any?>) {
                val json = Call.GSON.toJson(data + mapOf("sseId" to sseId, "timestamp" to state.clock().toString()))
                out.write("event: $event\ndata: $json\n\n".toByteArray())
                out.flush()
            }
            try {
                when {
                    query.isBlank() -> send("error", mapOf("code" to CODE_BAD_QUERY, "message" to "query is required"))
                    !state.chargeChat(user) -> send("close", mapOf("code" to AppApiRoutes.CODE_NOT_ENOUGH_COINS, "content" to ""))
                    else -> {
                        val answer = imageAnswer ?: answer(query, botAlias, botId)
                        val turn = state.addTurn(user, conversationId, botId, query, answer)
                        send("opened", mapOf(
                            "conversationId" to conversationId, "turnId" to turn.turnId,
                            "querySentenceId" to turn.sentenceList[0].sentenceId,
                            "answerSentenceId" to turn.sentenceList[1].sentenceId,
                        ))
                        chunks(answer).forEach {
                            Thread.sleep(state.chatChunkDelayMillis)
                            send("message", mapOf("content" to it, "isAppend" to true))
                        }
                        send("suggestedQuestions", mapOf("content" to "", "sqs" to followUps(query)))
                        send("generateEnd", emptyMap())
                        send("close", mapOf("code" to 0, "content" to ""))
                    }
                }
            } catch (e: IOException) {
                // The client closed the stream: nothing more is written.
            } finally {
                runCatching { out.close() }
            }
        }
    }

    /** The query's words of three letters or more, each once, in order. */
    private fun words(query: String): List<String> =
        Regex("[\\p{L}\\p{N}']{3,}").findAll(query).map { it.value }.distinctBy { it.lowercase() }.toList()
            .ifEmpty { listOf(query.trim()) }

    /** "1. ...\n2. ..." with the query's words taken in turn from the bot's offset. */
    fun answer(query: String, botAlias: String, botId: Long): String {
        val words = words(query)
        val count = Regex("\\b([1-9]|10)\\b").find(query)?.value?.toInt() ?: 3
        val offset = Math.floorMod(botId, words.size.toLong()).toInt()
        return (0 until count).joinToString("\n") { item ->
            val picked = (0 until WORDS_PER_ITEM).map { words[(offset + item * WORDS_PER_ITEM + it) % words.size] }
            val text = if (botAlias == "HASHTAGS") picked.joinToString(" ") { "#" + it.lowercase() }
            else picked.joinToString(" ").replaceFirstChar { it.uppercase() } + "."
            "${item + 1}. $text"
        }
    }

    /**
     * The answer for uploaded images (request `attachments`, read from the image bucket, see
     * [CosRoutes]): a score from 40 to 99 worked out from the images' bytes, then a line about them.
     * An image not in the bucket is a 400.
     */
    private fun scoreImages(state: LocalApiState, imageUrls: List<String>): String {
        val stored = imageUrls.map { url ->
            val key = java.net.URI(url).path.substringAfter("/cos/", "")
            state.storedObjects[decode(key.substringBefore('/')) + "/" + decode(key.substringAfter('/'))]
                ?: throw HttpError(CODE_BAD_QUERY, "Image not uploaded: $url")
        }
        val score = 40 + Math.floorMod(stored.sumOf { it.bytes.contentHashCode() }, 60)
        val kb = (stored.sumOf { it.bytes.size } + 1023) / 1024
        return "$score\n${stored.size} image(s), ${stored.joinToString { it.contentType }}, $kb KB in all."
    }

    /** The answer in pieces of a few words; joined they give the answer back. */
    fun chunks(answer: String): List<String> =
        Regex("\\S+\\s*").findAll(answer).map { it.value }.chunked(TOKENS_PER_CHUNK) { it.joinToString("") }.toList()

    private fun followUps(query: String): List<String> =
        words(query).takeLast(2).map { it.replaceFirstChar { c -> c.uppercase() } + "?" }
}
