/*
 * Pairs a report content string with a mutable selection flag.
 */
package com.ixvatia.fenrarex.business.data.entities

data class ChatbotReportEntity(
    var select: Boolean,
    val content: String
)
