/*
 * Shows a vertical picker: a header row with back, title and search text views above an
 * eight-column grid of emoji cells. The grid lists the recent emojis first, read from one
 * newline-joined string in private shared preferences, then every other emoji from the lazily
 * built code-point list. Tapping a cell saves that emoji at the front of the string, calls the
 * picked listener with an EmojiItem whose variant list is empty, and rebuilds the list so the
 * emoji moves to the first cell. The host sets listeners and header texts after construction;
 * until setTexts runs, the title and search views stay empty.
 */
package com.ixvatia.emojipicker

import android.content.Context
import android.icu.lang.UCharacter
import android.icu.lang.UProperty
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The keyboard's emoji picker: a header (back, title, search) over a grid of emojis, the recently
 * picked ones first. Picking one reports it and moves it to the front of the recents, which are
 * kept in the app's preferences.
 */
class EmojiPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Holds the recents under KEY_RECENT; pick writes the value and recents reads it, so both see
     * the same stored string.
     */
    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val backView = headerText("‹")
    private val titleView = headerText("").apply { layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f) }
    private val searchView = headerText("")
    /**
     * Backing list for the adapter: recents first, then the rest. refresh replaces its content in
     * place, so the adapter keeps reading the same list object.
     */
    private val emojis = mutableListOf<String>()
    private var onPicked: ((EmojiItem) -> Unit)? = null
    /**
     * Declared after emojis and before init, because Kotlin runs property initializers and init
     * blocks in order, and both the adapter and refresh need what comes before them.
     */
    private val grid = RecyclerView(context).apply {
        layoutManager = GridLayoutManager(context, COLUMNS)
        adapter = EmojiAdapter()
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f)
    }

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(backView)
            addView(titleView)
            addView(searchView)
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(grid)
        // Fills the grid at construction, so recents stored by an earlier session show first
        // before any pick.
        refresh()
    }

    fun setTexts(title: String, search: String) {
        titleView.text = title
        searchView.text = search
    }

    fun setOnEmojiPickedListener(listener: (EmojiItem) -> Unit) {
        onPicked = listener
    }

    fun setOnBackListener(listener: () -> Unit) {
        backView.setOnClickListener { listener() }
    }

    fun setOnSearchListener(listener: () -> Unit) {
        searchView.setOnClickListener { listener() }
    }

    /** The recently picked emojis, the latest first. */
    suspend fun loadEmojis(): List<String> = withContext(Dispatchers.IO) { recents() }

    /**
     * Example: a stored value "A\nB" gives [A, B], and no stored value gives an empty list; empty
     * segments are dropped.
     */
    private fun recents(): List<String> =
        prefs.getString(KEY_RECENT, null)?.split('\n')?.filter { it.isNotEmpty() } ?: emptyList()

    private fun pick(emoji: String) {
        // Example: recents [A, B, C] and a pick of B give [B, A, C]. The old copy is removed so no
        // emoji appears twice, and at most 32 are saved.
        val recent = listOf(emoji) + recents().filter { it != emoji }
        prefs.edit().putString(KEY_RECENT, recent.take(MAX_RECENT).joinToString("\n")).apply()
        onPicked?.invoke(EmojiItem(emoji, ArrayList()))
        refresh()
    }

    private fun refresh() {
        val recent = recents()
        emojis.clear()
        emojis += recent
        emojis += allEmojis.filter { it !in recent }
        grid.adapter?.notifyDataSetChanged()
    }

    private fun headerText(text: String) = TextView(context).apply {
        this.text = text
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        // 8 dp converted to pixels with the screen density; at density 2 this is 16 px.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        minWidth = 5 * padding // a tappable 40 dp at least
        minHeight = 5 * padding
        gravity = Gravity.CENTER_VERTICAL
    }

    private inner class EmojiAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val emoji = emojis[position]
            (holder.itemView as TextView).text = emoji
            // The listener captures the emoji bound now, so a recycled cell reports the emoji it
            // currently shows.
            holder.itemView.setOnClickListener { pick(emoji) }
        }

        override fun getItemCount() = emojis.size
    }

    companion object {
        private const val PREFS_NAME = "emoji_picker"
        private const val KEY_RECENT = "recent_emojis"
        private const val MAX_RECENT = 32
        private const val COLUMNS = 8

        /** Every code point of the emoji blocks that shows as an emoji by default. */
        private val allEmojis: List<String> by lazy {
            // Keeps only the code points in these ranges that have the default emoji presentation
            // property, in range order, each turned into a one- or two-char String.
            listOf(0x1F600..0x1F64F, 0x1F900..0x1F9FF, 0x1F300..0x1F5FF, 0x1F680..0x1F6FF, 0x2600..0x27BF)
                .flatMap { range -> range.filter { UCharacter.hasBinaryProperty(it, UProperty.EMOJI_PRESENTATION) } }
                .map { String(Character.toChars(it)) }
        }
    }
}
