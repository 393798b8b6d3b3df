/*
 * Keeps an in-memory map from lowercased keyword to ranked suggestion schemes, backed by an MMKV
 * JSON copy and refreshed from the server at most once a day unless forced. refreshWords first
 * restores the stored map, then fetches only if the copy is expired or force is set. On success it
 * rebuilds the map with buildWordMap and persists it with saveCache. The lookup functions read
 * only localWordMap, so they return empty lists until a refresh has filled it.
 */
package com.ixvatia.fenrarex.business.scheme

import app.http.ServiceFactory
import app.suggestion.SuggestionItem
import com.google.gson.Gson
import com.ixvatia.http.internal.adapter.response.ApiResponse
import com.ixvatia.fenrarex.business.data.api.KeyboardSchemeWordsService
import com.ixvatia.fenrarex.business.data.entities.LocalWordData
import com.ixvatia.fenrarex.business.data.entities.PriorityScheme
import com.ixvatia.fenrarex.business.data.entities.WordsResponse
import com.ixvatia.fenrarex.business.data.repository.KeyboardSchemeWordsRepository
import com.ixvatia.utils.MmkvStore
import com.ixvatia.wanyu.data.BaseResponse
import com.ixvatia.wanyu.data.ErrorResponse
import com.google.gson.reflect.TypeToken
import timber.log.Timber

object SchemeWordsCache {

    /**
     * Creates the Retrofit service when the proxy is constructed; since repository is lazy, this
     * only happens on the first network fetch.
     */
    private class SchemeWordsServiceProxy : KeyboardSchemeWordsService {
        private val delegate = ServiceFactory.createRetrofit().create(KeyboardSchemeWordsService::class.java)
        override suspend fun getWords(): ApiResponse<BaseResponse<WordsResponse>, ErrorResponse> = delegate.getWords()
    }

    private const val CACHE_TIMESTAMP_KEY = "cached_words_timestamp"
    private const val CACHE_DATA_KEY = "cached_words_data"
    private const val CACHE_VERSION = 1

    private const val ASK_AI_TYPE_KEY = "keyboardTypeAskAI"
    private const val SUGGESTION_ASK_AI_KEY = "keyboardSuggestionAskAI"
    private const val SEARCH_GIF_KEY = "keyboardSearchGif"

    private val repository by lazy { KeyboardSchemeWordsRepository(SchemeWordsServiceProxy()) }

    /**
     * Set only by a successful fetch; a map restored from storage leaves this null.
     */
    var cachedResponse: WordsResponse? = null
        private set

    var localWordMap: Map<String, LocalWordData> = emptyMap()

    /**
     * Any type string outside the three known keys maps to UNKNOWN instead of throwing.
     */
    fun parseAssociationType(type: String): SuggestionItem.SuggestionType {
        return when (type) {
            ASK_AI_TYPE_KEY -> SuggestionItem.SuggestionType.TYPE_ASK_AI
            SUGGESTION_ASK_AI_KEY -> SuggestionItem.SuggestionType.SUGGESTION_ASK_AI
            SEARCH_GIF_KEY -> SuggestionItem.SuggestionType.SEARCH_GIF
            else -> SuggestionItem.SuggestionType.UNKNOWN
        }
    }

    private fun getCacheTimestamp(): Long = MmkvStore.getInstance().getLong(CACHE_TIMESTAMP_KEY)

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed, so the caller keeps its
     * current map.
     */
    fun loadCachedWords(): Map<String, LocalWordData>? {
        val json = MmkvStore.getInstance().getString(CACHE_DATA_KEY)
        return json?.let { jsonData ->
            try {
                val type = object : TypeToken<Map<String, LocalWordData>>() {}.type
                Gson().fromJson<Map<String, LocalWordData>>(jsonData, type)
            } catch (e: Exception) { null }
        }
    }

    fun findWordsByKeywords(keywords: List<String>): List<LocalWordData> {
        // Lookups are lowercased to match buildWordMap's keys, and results are deduplicated by
        // keyword, so ["Gif", "gif"] yields a single entry.
        return keywords.mapNotNull { keyword -> localWordMap[keyword.lowercase()] }.distinctBy { it.keyword }
    }

    /**
     * 获取输入中的词是否匹配了 AskAI 对应的 Keyword
     * 当找到匹配的关键词时，只返回其 priority scheme 中 type == TYPE_ASK_AI 的配置
     */
    fun findAskAiWords(keywords: List<String>): List<LocalWordData> {
        // Unlike findWordsByKeywords, results are not deduplicated, so ["AI", "ai"] can produce
        // two entries for the same keyword.
        return keywords.mapNotNull { keyword ->
            val data = localWordMap[keyword.lowercase()]
            val askAiSchemes = data?.prioritySchemeList?.filter { scheme ->
                scheme.type == SuggestionItem.SuggestionType.TYPE_ASK_AI
            }
            // Returns a copy that holds only the Ask AI schemes and leaves the shared entry in
            // localWordMap unchanged.
            if (data != null && !askAiSchemes.isNullOrEmpty()) {
                LocalWordData(keyword = data.keyword, prioritySchemeList = askAiSchemes)
            } else {
                null
            }
        }
    }

    suspend fun refreshWords(force: Boolean = false) {
        val cachedData = loadCachedWords()
        // Loading the stored copy first keeps lookups working when the fetch below is skipped or
        // fails.
        if (cachedData != null) {
            localWordMap = cachedData
        }

        // On any failure path below, localWordMap keeps the stored copy and the timestamp is not
        // updated, so the next call tries again.
        if (isCacheExpired() || force) {
            try {
                val response = repository.getWords()
                when (response) {
                    is ApiResponse.ResponseSuccess -> {
                        val result = response.body
                        if (result.isSuc) {
                            val data = result.data
                            cachedResponse = data
                            localWordMap = buildWordMap(data)
                            Timber.v("联想词和scheme对应关系获取到数据: $data")
                            Timber.v("联想词和scheme对应关系转化后的数据: ${localWordMap}")
                            saveCache(localWordMap)
                            Timber.v("联想词和scheme对应关系缓存已更新")
                        } else {
                            Timber.d("联想词和scheme对应关系置接口返回失败${result.msg}")
                        }
                    }

                    else -> {
                        Timber.d("联想词和scheme对应关系接口调用失败$response")
                    }
                }
            } catch (e: Exception) {
                Timber.d("联想词和scheme对应关系配置出错${e.printStackTrace()}")
            }
        } else {
            Timber.v("缓存未过期，无需从服务器拉取数据")
        }
    }

    private fun isCacheExpired(): Boolean {
        val timestamp = getCacheTimestamp()
        val currentTime = System.currentTimeMillis()
        // 86,400,000 ms, which fits in an Int; the check passes only when more than a full day has
        // gone by since the last saveCache.
        val oneDayInMs = 24 * 60 * 60 * 1000
        return (currentTime - timestamp) > oneDayInMs
    }

    private fun saveCache(words: Map<String, LocalWordData>) {
        val json = Gson().toJson(words)
        MmkvStore.getInstance().putString(CACHE_DATA_KEY, json)
        // The timestamp is written only together with new data, so expiry is measured from the
        // last successful fetch.
        MmkvStore.getInstance().putLong(CACHE_TIMESTAMP_KEY, System.currentTimeMillis())
    }

    private fun buildWordMap(response: WordsResponse): Map<String, LocalWordData> {
        val wordMap = mutableMapOf<String, MutableList<PriorityScheme>>()
        val displayKeywords = mutableMapOf<String, String>()

        // Priority is groupIndex * 100 + schemeIndex: the fourth scheme of the third group gets 2
        // * 100 + 3 = 203. Earlier groups rank first as long as each group has fewer than 100
        // schemes.
        response.associationalWordsList.forEachIndexed { groupIndex, associationalWord ->
            val groupBase = groupIndex * 100

            associationalWord.keywordList.forEach { keyword ->
                val normalized = keyword.lowercase()
                // When the same keyword appears with different casing, the last spelling seen
                // becomes its display form.
                displayKeywords[normalized] = keyword

                // A keyword listed in several groups collects schemes from every one of them into
                // a single list.
                associationalWord.schemeList.forEachIndexed { wordIndex, scheme ->
                    wordMap.computeIfAbsent(normalized) { mutableListOf() }.add(
                        PriorityScheme(
                            priority = groupBase + wordIndex,
                            scheme = scheme,
                            type = parseAssociationType(associationalWord.associationalType)
                        )
                    )
                }
            }
        }

        // Sorting by priority puts the schemes in group order, then list order, across the groups
        // that were merged.
        return wordMap.mapValues { (normalized, schemes) ->
            LocalWordData(
                keyword = displayKeywords[normalized] ?: normalized,
                prioritySchemeList = schemes.sortedBy { it.priority }
            )
        }
    }

}
