/*
 * Maps a server-sent event name and its JSON payload onto one subtype of a sealed event hierarchy.
 * The companion parse function picks the subtype from the event name and deserializes the payload
 * with the supplied Gson. It returns null for unknown names and for payloads that fail to parse.
 * Each subtype reports, through eventName, the same string that parse keyed it on, so a consumer
 * can route on either the Kotlin type or the name. The shared timestamp and sseId are mutable and
 * sit outside every subtype's constructor.
 */
package com.ixvatia.sse.data

import com.google.gson.Gson

sealed class SseEventItem {

    /**
     * The base returns an empty string; every subtype here overrides it with the name parse
     * matches.
     */
    open fun eventName(): String {
        return ""
    }

    /**
     * 数据时间
     */
    var timestamp: String? = null

    /**
     * This is a base-class body property like timestamp, so the subclasses' data-class equals,
     * hashCode, toString and copy ignore it.
     */
    var sseId: String? = null

    companion object {
        /**
         * Returns null rather than throwing: a null or unrecognised sseEvent reaches the else
         * branch, and any exception from Gson is printed and swallowed. For example,
         * parse("close", "{\"code\":1}", gson) yields a Close whose code is 1, while
         * parse("other", "{}", gson) yields null.
         */
        fun parse(sseEvent: String?, data: String, gson: Gson): SseEventItem? {
            when (sseEvent) {
                "opened" -> {
                    return try {
                        gson.fromJson(data, Opened::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                "webSearch" -> {
                    return try {
                        gson.fromJson(data, WebSearch::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                "webSearchDetail" ->{
                    return try {
                        gson.fromJson(data, WebSearchDetail::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                "message" -> {
                    return try {
                        gson.fromJson(data, Message::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                "termHighLight" -> {
                    return try {
                        gson.fromJson(data, TermHighLight::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                "suggestedQuestions" -> {
                    return try {
                        gson.fromJson(data, SuggestedQuestions::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                "markingHighLight" -> {
                    return try {
                        gson.fromJson(data, MarkingHighLight::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                "generateEnd" -> {
                    return try {
                        gson.fromJson(data, GenerateEnd::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                "close" -> {
                    return try {
                        gson.fromJson(data, Close::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                "banned" -> {
                    return try {
                        gson.fromJson(data, Banned::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                "error" -> {
                    return try {
                        // Inside the sealed class, Error resolves to the nested
                        // SseEventItem.Error, not kotlin.Error.
                        gson.fromJson(data, Error::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }

                else -> {
                    return null
                }
            }
        }
    }


    data class Opened(
        val conversationId: String?,
        val turnId: String?,
        val querySentenceId: String?,
        val answerSentenceId: String?,
    ):SseEventItem(){
        override fun eventName(): String {
            return "opened"
        }
    }


    data class WebSearch(val content: String?) : SseEventItem() {
        override fun eventName(): String {
            return "webSearch"
        }
    }

    data class WebSearchDetail(val content:WebSearchContent?) : SseEventItem() {
        override fun eventName(): String {
            return "webSearchDetail"
        }

    }


    /**
     * Both parameters have defaults, so Kotlin generates a no-argument constructor; Gson uses it,
     * keeping content as "" and isAppend as true when the payload omits them.
     */
    data class Message(
        var content: String? = "",
        val isAppend: Boolean = true,
    ) : SseEventItem() {
        override fun eventName(): String {
            return "message"
        }

        /**
         * As a body property it is not set by the constructor, carried over by copy(), or compared
         * by equals.
         */
        var contents: List<String>? = null

        /**
         * Returns the stored contents list unchanged; content itself is not split here.
         */
        fun splitContent(): List<String>? {
            return contents
        }
    }

    data class TermHighLight(val content: List<TermHighLightItem>?) : SseEventItem() {
        override fun eventName(): String {
            return "termHighLight"
        }
    }

    data class SuggestedQuestions(val content: String?,
                                  val sqs:List<String>? = null) : SseEventItem() {
        override fun eventName(): String {
            return "suggestedQuestions"
        }
    }

    data class MarkingHighLight(val content: List<TermHighLightItem>?) : SseEventItem() {
        override fun eventName(): String {
            return "markingHighLight"
        }
    }

    /**
     * It has no fields, so only its type and eventName carry information.
     */
    data object GenerateEnd : SseEventItem() {
        override fun eventName(): String {
            return "generateEnd"
        }

    }

    /**
     * Unlike Banned, content is mutable and has a default.
     */
    data class Close(val code:Int?, var content: String? = "") : SseEventItem() {
        override fun eventName(): String {
            return "close"
        }
    }

    data class Banned(val code:Int?, val content: String?) : SseEventItem() {
        override fun eventName(): String {
            return "banned"
        }
    }

    data class Error(val code:Int?, val message: String?) : SseEventItem() {
        override fun eventName(): String {
            return "error"
        }
    }
}
