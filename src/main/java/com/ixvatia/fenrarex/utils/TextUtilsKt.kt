/*
 * String helpers for filling templates and for checking or splitting text. fillPlaceholder relies
 * on escapeValue to put inserted values on one line.
 */
package com.ixvatia.fenrarex.utils

fun String.stripQuotes(): String? {
    // Text wrapped in angle brackets gives null. Otherwise double quotes, braces and single quotes
    // are dropped, so {'a'} becomes a.
    return if (this.startsWith("<") && this.endsWith(">")) {
        null
    } else {
        replace("\"", "").replace("{", "").replace("}", "")
            .replace("'", "")
    }
}

fun String.fillPlaceholder(key: String, value: Any): String {
    // Strings are wrapped in triple quotes and their newlines become a literal backslash-n, so a
    // two-line value fills <key> on a single line.
    var result = replace("<$key>", escapeValue(if (value is String) "\"\"\"${value}\"\"\"" else value))
    // A [key] marker is not replaced; instead a section headed by the key, holding the raw value,
    // is added at the end.
    if (result.contains("[$key]")) {
        result += "\n\n## $key\n\n{$value}"
    }
    return result
}

fun String.isDecimal(): Boolean {
    return toDoubleOrNull() != null
}

fun String.isInteger(): Boolean {
    // A dot rules out an integer early; values beyond Int range also give false.
    if (contains(".")) {
        return false
    }
    return toIntOrNull() != null
}

fun String.escapeValue(value: Any): String {
    return if (value is String) {
        value.replace("\n", "\\n")
    } else {
        value.toString()
    }
}

/**
 * Runs of punctuation, separators and whitespace split the text; the filter drops the empty piece
 * that leading delimiters leave.
 */
fun String.splitWords(): List<String> =
    split(Regex("[\\p{P}\\p{Z}\\s]+")).filter { it.isNotBlank() }
