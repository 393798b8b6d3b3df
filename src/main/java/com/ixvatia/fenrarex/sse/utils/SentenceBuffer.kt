/*
 * Collects streamed text chunks in one shared StringBuilder and mirrors them into adapter rows as
 * numbered suggestions arrive. Each fill call appends the chunk and then re-splits the whole
 * buffer on markers like "1. ". It walks every piece, overwriting the last row or tagging it done
 * and adding a new row. For RizzUp and Write, the whole buffer fills a single row instead. The
 * buffer outlives each call and is shared by both fill methods and append(), so clear() is what
 * starts a fresh stream.
 */
package com.ixvatia.fenrarex.sse.utils

import app.sse.entity.ExtensionType
import com.ixvatia.fenrarex.business.ui.adapter.RizzReplayMultiAdapter
import com.ixvatia.fenrarex.function.keyboard.adapter.ShowBotAdapter
import timber.log.Timber

object SentenceBuffer {
    @Volatile
    var buffer: StringBuilder? = null
    /**
     * Added to the end of a row's text once a later numbered piece shows that row is finished.
     */
    const val itemDoneTag = "RIZZ_ITEM_DONE_TAG"

    fun fillSentences(sentences: RizzReplayMultiAdapter, content: String) {
        if (buffer == null) buffer = StringBuilder()
        Timber.d("stringbuilder = $buffer")
        // Counts rows whose type is not 1, so items.size minus this count is the number of type-1
        // rows.
        val itemCount = sentences.items.filter { it.type != 1 }.size
        buffer?.append(content.replace("[\\r\\n]".toRegex(), ""))
        // Numbered items ("1. ", "2. ", ...) are split into separate sentences
        val sentencesFullContents   = buffer?.split("\\d\\.\\s*".toRegex())
        // Every piece of the full buffer is visited on each call, so older pieces rewrite the last
        // row again before the newest piece lands. A leading "1. " yields an empty first piece.
        for (index in sentencesFullContents!!.indices) {
            val sentencesViewModels = sentences.items
            Timber.d("datas = $sentencesViewModels")
            var fullContent         = sentencesFullContents[index]
            // With no rows, or no type-1 rows among them, every piece is added as a new row.
            if (sentencesViewModels.isEmpty() || sentencesViewModels.size == itemCount ) {
                sentences.addItem(fullContent.trim().replace("\\d\\.", ""))
            } else {
                Timber.d("index = $index sentences.items.size : ${sentences.items.size}")
                // A piece whose index is past the number of type-1 rows starts a new item: the
                // last row gets the done tag, then the piece is added.
                if (index > sentencesViewModels.size - itemCount) {
                    if (sentencesViewModels.isNotEmpty()) {
                        fullContent = sentencesViewModels.last().content + itemDoneTag
                        sentences.updateContent(sentences.items.lastIndex, fullContent)
                    }
                    sentences.addItem(sentencesFullContents[index].trim().replace("\\d\\.", ""))
                } else {
                    Timber.d("fullContent = $fullContent")
                    sentences.updateContent(sentences.items.lastIndex, fullContent)
                }
            }
        }
    }

    fun fillBotSentences(sentences: ShowBotAdapter, content: String, keyboardExtensionType: ExtensionType) {
        if (buffer == null) buffer = StringBuilder()
        Timber.d("stringbuilder = $buffer")

        if (keyboardExtensionType == ExtensionType.AiReplay ||
            keyboardExtensionType == ExtensionType.ServerConfig("Hashtag") ||
            keyboardExtensionType == ExtensionType.PickUp ) {
            buffer?.append(content.replace("[\\r\\n]".toRegex(), ""))
            val sentencesFullContents = buffer?.split("\\d\\.\\s*".toRegex())
            for (index in sentencesFullContents!!.indices) {
                val sentencesViewModels = sentences.datas
                Timber.d("datas = $sentencesViewModels")
                var fullContent = sentencesFullContents[index]
                if (sentencesViewModels.isEmpty()) {
                    sentences.addItem(fullContent.trim().replace("\\d\\.", ""))
                } else {
                    Timber.d("index = $index sentences.datas.size : ${sentences.datas.size}")
                    // Example: the buffer "1. Hi 2. Yo" splits to ["", "Hi ", "Yo"]. With one row,
                    // indexes 0 and 1 overwrite it, and index 2 tags "Hi " done and adds "Yo".
                    if (index > sentencesViewModels.size) {
                        if (sentencesViewModels.isNotEmpty()) {
                            fullContent = sentencesViewModels.last() + itemDoneTag
                            sentences.updateItem(sentences.datas.lastIndex, fullContent)
                        }
                        sentences.addItem(
                            sentencesFullContents[index].trim().replace("\\d\\.", "")
                        )
                    } else {
                        Timber.d("fullContent = $fullContent")
                        sentences.updateItem(sentences.datas.lastIndex, fullContent)
                    }
                }
            }
        } else if (keyboardExtensionType == ExtensionType.RizzUp ||
                 keyboardExtensionType ==  ExtensionType.Write) {
            // In this branch newlines are kept and no splitting happens, so one row always shows
            // the whole buffer.
            buffer?.append(content)
            if (sentences.datas.isEmpty()) {
                sentences.addItem(buffer.toString())
            } else {
                sentences.updateItem(sentences.datas.lastIndex, buffer.toString())
            }
        }
    }

    fun clear() {
        Timber.d("stringbuilder clear")
        buffer?.clear()
        buffer = null
    }

    fun append(content: String) {
        if (buffer == null) buffer = StringBuilder()
        buffer?.append(content.replace("[\\r\\n]".toRegex(), ""))
    }
}
