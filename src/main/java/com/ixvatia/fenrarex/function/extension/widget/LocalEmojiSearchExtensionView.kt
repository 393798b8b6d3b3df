/*
 * Provides a keyboard panel that searches emojis on the device as the user types into the panel's
 * own edit field, and shows the matches in a horizontally scrolling grid. Each text change starts
 * a background search. A sequence counter makes sure only the newest search's result replaces the
 * shared list that the adapter reads. Tapping a cell commits that emoji through
 * KeyboardInputHandler. The back button, or exit, clears the query and releases the edit field
 * before running the caller's callback.
 */
package com.ixvatia.fenrarex.function.extension.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.ext.text
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.base.R as BaseR
import com.ixvatia.emojipicker.EmojiItem
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.analysis.AnalysisManager
import com.ixvatia.fenrarex.databinding.LocalEmojiSearchExtensionViewBinding
import com.ixvatia.fenrarex.function.base.BaseExtensionView
import com.ixvatia.fenrarex.function.event.KeyboardFunListener
import com.ixvatia.fenrarex.utils.LanguageUtils
import emoji.EmojiSearchEngine
import inputmethod.KeyboardInputHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class LocalEmojiSearchExtensionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : BaseExtensionView(context, attrs) {

    /**
     * Copy of the last list passed to setRecentUseList; shown again when the query is empty and
     * nothing matches.
     */
    private val recentList = mutableListOf<String>()
    /**
     * Incremented on every text change; a search applies its result only if its captured number is
     * still the latest. Example: "ca" gets seq 1 and "cat" gets seq 2; if seq 1 finishes last, 1
     * != 2 and it is dropped.
     */
    private var searchSeq = 0
    /**
     * The adapter holds this same list, so clearing and refilling it and then notifying is how the
     * grid updates.
     */
    private val displayList = mutableListOf<String>()
    private val adapter = EmojiSearchAdapter(displayList) { item ->
        KeyboardInputHandler.commitEmoji(item.emoji)
    }

    val binding by lazy { LocalEmojiSearchExtensionViewBinding.inflate(LayoutInflater.from(context), this, true) }

    @SuppressLint("NotifyDataSetChanged")
    override fun setupViews() {
        binding.emojiSearchEt.text { it ->
            val seq = ++searchSeq
            // Language detection, search and logging run on IO; displayList is only touched back
            // on Main.
            MainScope().launch(Dispatchers.IO) {
                val lang = LanguageUtils.detectLanguage(it)
                Timber.v("it = $it, language: $lang")

                val matchedEmojis = EmojiSearchEngine.search(it, lang)
                AnalysisManager.instance.log(
                    "local_emoji_search",
                    mapOf("searchKey" to it)
                )

                withContext(Dispatchers.Main) {
                    if (seq != searchSeq) return@withContext
                    displayList.clear()
                    displayList += matchedEmojis
                    // With an empty query and no matches the recent list is shown, but a non-empty
                    // query with no matches leaves the grid empty.
                    if (displayList.isEmpty() && it.isEmpty()) {
                        displayList += recentList
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun bindListener(listener: KeyboardFunListener) {}

    override fun initViews() {
        binding.emojiSearchResultRv.run {
            // In horizontal orientation the span count of 2 is the number of rows, so items fill
            // two rows and scroll sideways.
            layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
            adapter = this@LocalEmojiSearchExtensionView.adapter
        }
        binding.searchTitle.text = StringUtils.getString(R.string.search_tip_title)
        binding.emojiSearchEt.hint = StringUtils.getString(R.string.search)
    }

    // The extension bar's panel API, mapped onto this panel's own members.
    override fun setOnCloseListener(listener: () -> Unit) = setBackClickListener(listener)

    override fun show() = showKeyboard()

    override fun search(words: List<String>) = setRecentUseList(words)

    override fun exit(onExit: () -> Unit) = handleBackClick(onExit)

    fun showKeyboard() {
        binding.emojiSearchEt.requestFocus()
        // Sends keyboard input into this panel's field instead of the host editor.
        KeyboardInputHandler.switchEditText(newEditText = binding.emojiSearchEt)
    }

    /**
     * Shows the list immediately and also keeps it as the fallback for an empty query.
     */
    fun setRecentUseList(recentUseList: List<String>) {
        displayList.clear()
        displayList.addAll(recentUseList)
        recentList.clear()
        recentList.addAll(recentUseList)
        adapter.notifyDataSetChanged()
    }

    fun handleBackClick(back: () -> Unit) {
        Timber.tag("KeyboardViewContainerView").v("searchBack click")
        // Clears the query and detaches the edit field before the callback, so the panel starts
        // empty next time.
        clearSearch()
        back.invoke()
    }

    fun setBackClickListener(back: () -> Unit) {
        val searchBack = binding.searchBack
        searchBack.setOnClickListener {
            // Ignore repeated clicks within 600 ms
            val tag = searchBack.getTag(BaseR.id.id_tag_click)
            // The tag holds the time of the last accepted click, and only accepted clicks update
            // it. Clicks at 1000, 1400 and 1700 ms: 400 is not > 600, so the second is ignored;
            // 700 is, so the third runs.
            if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                searchBack.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                handleBackClick(back)
            }
        }
    }

    fun clearSearch() {
        binding.emojiSearchEt.setText("")
        KeyboardInputHandler.switchEditText(null)
    }

    class EmojiSearchAdapter(
        val emojiList: List<String>,
        val click: (EmojiItem) -> Unit
    ) : RecyclerView.Adapter<EmojiSearchAdapter.EmojiViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_emoji, parent, false)
            return EmojiViewHolder(view)
        }

        override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
            // Indexes the list shared with the panel, so it must not change without a notify.
            val emoji = emojiList[position]
            holder.textView.text = emoji
            val itemView = holder.itemView
            itemView.setOnClickListener {
                // Ignore repeated clicks within 600 ms
                val tag = itemView.getTag(BaseR.id.id_tag_click)
                if (tag == null || SystemClock.elapsedRealtime() - tag.toString().toLong() > 600L) {
                    itemView.setTag(BaseR.id.id_tag_click, SystemClock.elapsedRealtime())
                    // Same 600 ms debounce as the back button, tracked per item view; the item is
                    // built with an empty list.
                    click.invoke(EmojiItem(emoji, ArrayList()))
                }
            }
        }

        override fun getItemCount(): Int = emojiList.size

        class EmojiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.emojiText)
        }
    }
}
