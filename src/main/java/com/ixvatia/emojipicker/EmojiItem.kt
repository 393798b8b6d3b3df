package com.ixvatia.emojipicker

/** One emoji of the picker with its variants (skin tones); the list is empty when it has none. */
data class EmojiItem(val emoji: String, val variants: List<String>)
