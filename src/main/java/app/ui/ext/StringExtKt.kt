/*
 * Parses strings leniently, extracts URL matches and passes non-empty text to GeneratingNotifier.
 * Null, blank or unparsable input gives an empty or zero result instead of an exception.
 */
package app.ui.ext

import kotlin.collections.emptySet
import notifier.GeneratingNotifier

private object MatchResultValue : (MatchResult) -> String {
    override fun invoke(match: MatchResult): String {
        return match.value
    }
}

fun String?.getUrlMatches(pattern: String = URL_PATTERN): Set<String> {
    if (this.isNullOrEmpty()) return emptySet()
    val patten = Regex(pattern)
    // Matches are collected into a set, so a URL that appears twice is kept once.
    return patten.findAll(this).map { MatchResultValue.invoke(it) }.toSet()
}

fun String?.parseDoubleLoose(): Double {
    if (this.isNullOrBlank()) return 0.0
    return try {
        // When both separators appear, commas are treated as grouping, so "1,234.5" becomes
        // 1234.5. A lone comma, as in "1,5", is kept, BigDecimal rejects it, and 0.0 is returned.
        if (this.contains(",") && this.contains(".")) {
            this.replace(",", "").toBigDecimal().toDouble()
        } else this.toBigDecimal().toDouble()
    } catch (e: Exception) {
        e.printStackTrace()
        0.0
    }
}

fun String?.parseFloatLoose(): Float {
    if (this.isNullOrBlank()) return 0f
    return try {
        if (this.contains(",") && this.contains("."))
            this.replace(",", "").toBigDecimal().toFloat()
        else this.toBigDecimal().toFloat()
    } catch (e: Exception) {
        e.printStackTrace()
        0f
    }
}

fun associateRecordSon(text: CharSequence?) {
    if (text.isNullOrBlank()) return
    // The literal text "null", in any letter case, is skipped too.
    if (text.toString().lowercase() == "null") return
    GeneratingNotifier.showShort(text)
}

fun associateRecordSonx(text: CharSequence?) {
    if (text.isNullOrBlank()) return
    if (text.toString().lowercase() == "null") return
    GeneratingNotifier.showLong(text)
}

/**
 * One or two backslashes may come before each slash, so escaped forms such as http:\/\/ also
 * match.
 */
const val URL_PATTERN = "https?:\\\\?\\\\?/\\\\?\\\\?/[\\\\A-Za-z0-9.?/=&%#*_-]+"
