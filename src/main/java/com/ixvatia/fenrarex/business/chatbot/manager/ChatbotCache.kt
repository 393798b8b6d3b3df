/*
 * Keeps chat messages grouped by turnId in memory and stores them as JSON under one MMKV key. It
 * also loads a second list of conversation attributes from its own key, and keeps per-sseId like
 * and dislike flags. The init block loads both lists, then reads the turn limit from remote
 * config. addEntity limits how many distinct turns are kept, merges updates to an existing message
 * and saves. The list is written to storage only by saveCache, which addEntity, clearCache and
 * removeByTurnId call.
 */
package com.ixvatia.fenrarex.business.chatbot.manager

import com.google.gson.Gson
import com.ixvatia.fenrarex.business.data.entities.ChatbotEntity
import com.ixvatia.utils.MmkvStore
import java.lang.reflect.Type
import remoteconfig.CompositeConfigSource
import timber.log.Timber
import com.google.gson.reflect.TypeToken

object ChatbotCache {

    private const val CHATBOT_CACHE_KEY = "chatbot_cache"

    private const val CONVERSATION_ATTR_CACHE_KEY = "chatbot_conversation_attr_cache"

    // 本地存储
    private val prefs = MmkvStore.getInstance()

    // 使用 Gson 序列化和反序列化
    private val gson = Gson()

    // 缓存的消息列表
    private var chatbotEntities = mutableListOf<ChatbotEntity>()

    var conversationAttrs = mutableListOf<ChatbotEntity>()

    private var maxTurns = 10

    init {
        Timber.v("chatbot manager init")
        loadCache()
        // 加载最大对话轮次
        maxTurns =  try {
            // Any exception from the lookup or the cast to Int leaves the limit at 10.
            CompositeConfigSource.getInstance().get("chatbox_max_conversation_local_turns_count") as Int
        } catch (e: Exception) {
            10
        }

        Timber.v("chatbot manager init $maxTurns")

    }

    // 将消息持久化到本地缓存
    fun saveCache() {
        // Keeping the list sorted by timestamp lets addEntity treat the first element's turn as
        // the earliest one to evict.
        if(chatbotEntities.size>1){
            chatbotEntities.sortBy {
                it.timestamp
            }
        }
        // 序列化消息列表为字符串
        val cacheString = gson.toJson(chatbotEntities)
        // 保存到本地存储
        prefs.putString(CHATBOT_CACHE_KEY, cacheString)
    }


    // 从本地缓存加载对话
    fun loadCache() {
        val cacheString = prefs.getString(CHATBOT_CACHE_KEY, "")
        if (!cacheString.isNullOrEmpty()) {
            val type: Type = object : TypeToken<List<ChatbotEntity>>() {}.type
            // A stored string replaces the whole in-memory list; a missing or empty value leaves
            // the current list as it is.
            chatbotEntities = gson.fromJson(cacheString, type)
        }

        val attrString = prefs.getString(CONVERSATION_ATTR_CACHE_KEY, "")
        if (!attrString.isNullOrEmpty()) {
            val type: Type = object : TypeToken<List<ChatbotEntity>>() {}.type
            conversationAttrs = gson.fromJson(attrString, type)
        }
    }

    // 添加消息
    fun addEntity(entity: ChatbotEntity) {
        Timber.v("消息添加 $entity")
        // Entities with no turnId, or flagged noCaching, are ignored and nothing is saved.
        if(entity.turnId.isNullOrEmpty())return
        if(entity.noCaching) return
        // This counts distinct turns. At the limit, every entity of the first turn is dropped
        // before adding, unless the new entity joins a turn already cached.
        val maxTurns = chatbotEntities.map { it.turnId }.distinct().size
        // 检查是否超出最大份数
        if (maxTurns >= ChatbotCache.maxTurns && chatbotEntities.none { it.turnId == entity.turnId }) {
            // 移除最早的消息组
            val earliestTurnId = chatbotEntities.firstOrNull()?.turnId
            // Example: with a limit of 10 and 10 turns cached, an entity for a new turn "t11"
            // removes every entity of the first element's turn, leaving 9 turns, and the add
            // brings it back to 10.
            if (earliestTurnId != null) {
                chatbotEntities.removeAll { it.turnId == earliestTurnId }
            }
        }

        // This clears the field on the caller's own object, so a stored entity never carries
        // suggested questions.
        entity.suggestedQuestions = null

        Timber.v("添加新消息 $entity")

        // 找到相同 turnId 和类型的消息并更新其内容
        val existingEntity = chatbotEntities.find {
            it.turnId == entity.turnId && it.type == entity.type
        }
        if (existingEntity != null) {
            // A match on turnId and type copies only the sentence ids and content; the existing
            // timestamp, sendState and other fields are kept.
            existingEntity.answerSentenceId = entity.answerSentenceId
            existingEntity.querySentenceId = entity.querySentenceId
            existingEntity.content = entity.content
        } else {
            chatbotEntities.add(entity)
        }

        // 保存到本地缓存
        saveCache()
    }

    fun takePendingEntities(): List<ChatbotEntity>{
        // apply changes the cached objects themselves, so the switch of sendState from 0 to 1
        // shows in the shared list, but it is not saved here.
        val list = chatbotEntities.filter { it.sendState == 0 }.map {
            it.apply {
                sendState = 1
            }
        }
        if(chatbotEntities.size>1){
            chatbotEntities.sortBy {
                it.timestamp
            }
        }

        // Callers get the live cached list itself, sorted, including entities that were already
        // marked.
        return chatbotEntities
    }

    // 清空消息列表
    fun clearCache() {
        chatbotEntities.clear()
        saveCache()
    }

    // 删除对应 turnId 的所有消息
    fun removeByTurnId(turnId: String) {
        // 找到对应 turnId 的消息
        val indexToRemove = chatbotEntities.indexOfFirst { it.turnId == turnId }

        // 如果找到则删除
        if (indexToRemove != -1) {
            // 删除所有具有相同 turnId 的消息
            val entitiesToRemove = chatbotEntities.filter { it.turnId == turnId }
            // Storage is rewritten only when at least one entity matched.
            chatbotEntities.removeAll(entitiesToRemove)

            // 保存到本地
            saveCache()
        }
    }

    fun toggleDislike(sseId: String) {
        // Like and dislike use separate keys, sseId+"like" and sseId+"dislike", so toggling one
        // leaves the other as it is; an unset flag reads as false.
        val key = "$sseId" + "dislike"
        if (MmkvStore.getInstance().getBool(key, false)) {
            MmkvStore.getInstance().putBool(key, false)
        } else {
            MmkvStore.getInstance().putBool(key, true)
        }

    }


    fun isDisliked(sseId: String): Boolean {
        val key = "$sseId" + "dislike"
        return MmkvStore.getInstance().getBool(key, false)
    }


    fun isLiked(sseId: String): Boolean {
        val key = "$sseId" + "like"
        return MmkvStore.getInstance().getBool(key, false)
    }

    fun toggleLike(sseId: String) {
        val key = "$sseId" + "like"
        if (MmkvStore.getInstance().getBool(key, false)) {
            MmkvStore.getInstance().putBool(key, false)
        } else {
            MmkvStore.getInstance().putBool(key, true)
        }

    }

}
