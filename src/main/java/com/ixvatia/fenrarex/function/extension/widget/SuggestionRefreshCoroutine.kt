/*
 * Rebuilds the suggestion strip two seconds after being started, using the text around the cursor.
 * The last matching SchemeWordsCache rule supplies function items, and long input adds a Rizz Up
 * rewrite item. finalSuggestions is refilled with text items, then with cached plus new function
 * items, sorted by PriorityComparator, capped at maxAiSuggestionCount and inserted at a position
 * chosen by whether a rule hit. suggestionInsertPosition is caller-owned state that this function
 * reads and may reset. The result is submitted to the adapter, and exposure is checked when new
 * items were added.
 */
package com.ixvatia.fenrarex.function.extension.widget

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.scheme.SchemeWordsCache
import com.ixvatia.fenrarex.utils.splitWords
import app.sse.entity.ExtensionType
import inputmethod.KeyboardInputHandler
import kotlinx.coroutines.delay
import app.suggestion.SuggestionItem
import android.net.Uri
import timber.log.Timber
import kotlin.jvm.internal.Ref

/**
 * 延迟 2 秒后按输入框内容刷新联想列表。
 */
internal suspend fun refreshSuggestions(
    view: KeyboardExtensionView,
    suggestionList: List<String>,
    finalSuggestions: MutableList<SuggestionItem>,
    cacheSuggestions: MutableList<SuggestionItem.SuggestionFunctionItem>,
    suggestionInsertPosition: Ref.IntRef,
) {
    // delay is cancellable, so cancelling the calling coroutine during these two seconds ends the
    // refresh before anything is read or changed.
    delay(2000L)
    if (view.extensionType != ExtensionType.DefaultType) return
    if (view.isChatbotLayerShown()) return
    val currentSurroundingText = KeyboardInputHandler.getSurroundingText()
    val surroundingLog = "2s后触发的输入框内容为$currentSurroundingText"
    if (surroundingLog.isNotBlank()) {
        Timber.v(surroundingLog)
    }
    if (currentSurroundingText.isEmpty()) return
    // If Rizz rules hit, build rule-driven scheme suggestions.
    val rule = SchemeWordsCache.findAskAiWords(currentSurroundingText.splitWords()).lastOrNull()

    // Add new items
    val rizzItems = rule?.let {
        // rizzItems is null when no rule matched or the rule has no scheme list, and a possibly
        // empty list otherwise. The branches below key on null versus non-null, not on emptiness.
        // An entry survives only if checkAiSuggestionShow allows its type and buildSuggestion
        // returns non-null, and each uses the rule's keyword as its text.
        it.prioritySchemeList?.mapNotNull { item ->
            if (view.checkAiSuggestionShow(item.type, true)) view.buildSuggestion(
                it.keyword,
                item.type,
                item.scheme,
                item.priority
            ) else null
        }
    }
    // Clearing happens only after every early return, so a refresh that is skipped keeps the list
    // already shown.
    finalSuggestions.clear()
    // A fresh mutable copy, so adding the Rizz Up item does not change rizzItems.
    val filteredSuggestionList = rizzItems?.toMutableList() ?: mutableListOf()
    val fetchedLog = "2s后获取到的item内容:$filteredSuggestionList"
    if (fetchedLog.isNotBlank()) {
        Timber.v(fetchedLog)
    }
    // 去除空白后的输入长度超过阈值时追加 Rizz Up 项
    if (Regex("\\s+").replace(currentSurroundingText, "").length > view.maxTypingSentenceCount()) {
        // Priority Int.MAX_VALUE - 1 sorts Rizz Up after every real priority but before
        // null-priority items. The input text is URL-encoded before it is appended to the scheme.
        val rizzUpItem = view.buildSuggestion(
            StringUtils.getString(R.string.chatbot_rizz_up),
            SuggestionItem.SuggestionType.RIZZ_UP,
            "keyboard://typing.quickAction.com/keyboardReWrite?inputText=" +
                    "${Uri.encode(currentSurroundingText)}&directSend=true",
            Int.MAX_VALUE - 1
        )
        // Example: if maxTypingSentenceCount returns 10, "hi there friend" has 13 non-whitespace
        // characters, and 13 > 10 builds the item. A null from buildSuggestion adds nothing.
        if (rizzUpItem != null) {
            filteredSuggestionList.add(rizzUpItem)
        }
        val rizzUpLog = "展示 Rizz Up 项目：${rizzUpItem}"
        if (rizzUpLog.isNotBlank()) {
            Timber.v(rizzUpLog)
        }
    } else {
        val skipLog = "2s内输入内容未满足 Rizz Up 条件"
        if (skipLog.isNotBlank()) {
            Timber.v(skipLog)
        }
    }
    // 判断是否需要追加默认字符串
    if (suggestionList.isEmpty() || suggestionList.all { it.isBlank() }) {
        // An empty or all-blank word list puts these twelve fixed text items first.
        finalSuggestions.addAll(
            listOf("i", "I", "in", "is", "it", "if", "its", "ice", "I'd", "IBM", "into", "I'll")
                .map { SuggestionItem.SuggestionTextItem(it) }
        )
    }
    finalSuggestions.addAll(suggestionList.map { SuggestionItem.SuggestionTextItem(it) })
    // On a rule hit, ASK_AI items are dropped from a copy of the cache so the rule's items take
    // their place. Otherwise fetchedSuggestions is the caller's cacheSuggestions list itself, so
    // the addAll and the sort below change that list in place.
    val fetchedSuggestions = if (rizzItems != null) {
        cacheSuggestions.filter { it.type != SuggestionItem.SuggestionType.SUGGESTION_ASK_AI }.toMutableList()
    } else {
        cacheSuggestions
    }
    val processedLog = "处理后的联想item内容：$fetchedSuggestions"
    if (processedLog.isNotBlank()) {
        Timber.v(processedLog)
    }
    fetchedSuggestions.addAll(filteredSuggestionList)
    val completeLog = "完整的item内容：$fetchedSuggestions"
    if (completeLog.isNotBlank()) {
        Timber.v(completeLog)
    }
    // 根据 priority 排序，priority 越小越靠前
    if (fetchedSuggestions.size > 1) {
        // The sort is stable, and the Rizz Up item at Int.MAX_VALUE - 1 lands after every lower
        // priority.
        fetchedSuggestions.sortWith(PriorityComparator())
    }
    // Example: five merged items with a cap of 3 keep the three lowest priorities.
    val filteredSuggestions =
        fetchedSuggestions.take(view.maxAiSuggestionCount())
    val takeLog = "filteredSuggestions 取前 ${view.maxAiSuggestionCount()} 个元素：$filteredSuggestions"
    if (takeLog.isNotBlank()) {
        Timber.v(takeLog)
    }

    // 插入 finalSuggestions
    if (rizzItems != null) {
        if (cacheSuggestions.isNotEmpty()) {
            // 找到 cacheSuggestions 中第一个满足条件的元素索引
            val insertionPoint = cacheSuggestions.indexOfFirst { it in filteredSuggestions }
            // This cache index is used as a split point in filteredSuggestions. Example: cache [A,
            // B] and filtered [R, B, C] give 1, so the top layer is [R] and the middle layer is
            // [B, C].
            if (insertionPoint >= 0) {
                // 以元素索引插入
                val topLayerItems = filteredSuggestions.take(insertionPoint)
                val middleLayerItems = filteredSuggestions.drop(insertionPoint)
                // At position 1 the two layers would sit together anyway, so the whole capped list
                // goes in at index 1, or at the end of a list shorter than that.
                if (suggestionInsertPosition.element == 1) {
                    finalSuggestions.addAll(1.coerceAtMost(finalSuggestions.size), filteredSuggestions)
                } else {
                    // Example: insert position 4 and top layer [R] put R at 1 and [B, C] from
                    // index 5, which keeps them at the old position 4 after R shifted the list.
                    val topLayerPosition = 1.coerceAtMost(finalSuggestions.size)
                    finalSuggestions.addAll(topLayerPosition, topLayerItems)
                    // The offset accounts for the top layer just inserted. This index is
                    // clamped so it does not exceed finalSuggestions.size.
                    finalSuggestions.addAll((suggestionInsertPosition.element + topLayerItems.size).coerceAtMost(finalSuggestions.size), middleLayerItems)
                }
            } else {
                // 没找到就直接在第 2 位插入
                finalSuggestions.addAll(1.coerceAtMost(finalSuggestions.size), filteredSuggestions)
            }
        } else {
            // 规则命中且无缓存联想项，直接在第 2 位插入 filteredSuggestions
            finalSuggestions.addAll(1.coerceAtMost(finalSuggestions.size), filteredSuggestions)
        }
    } else {
        // 规则未命中，在 suggestionInsertPosition 处插入
        if (cacheSuggestions.isEmpty()) {
            // With no rule hit and an empty cache, the shared position is reset to 1 for this call
            // and for later ones.
            suggestionInsertPosition.element = 1
        }
        // Example: position 3 with only two items in finalSuggestions clamps to 2, so the capped
        // items are appended at the end.
        finalSuggestions.addAll(suggestionInsertPosition.element.coerceAtMost(finalSuggestions.size), fetchedSuggestions.take(view.maxAiSuggestionCount()))
    }

    view.suggestionsAdapter.submitList(finalSuggestions)
    // Exposure is rechecked only when this call built rule or Rizz Up items. Search modes are
    // closed first, then checkVisibleItems runs on the suggestions list.
    if (filteredSuggestionList.isNotEmpty()) {
        val exposureLog = "触发完成输入曝光逻辑"
        if (exposureLog.isNotBlank()) {
            Timber.v(exposureLog)
        }
        view.suggestionsAdapter.closeSearchModes()
        view.checkVisibleItems(view.binding.suggestionsList)
    }
}
