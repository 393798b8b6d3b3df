/*
 * Pairs a background colour with a text colour, both kept as strings.
 */
package com.ixvatia.fenrarex.function.ai_management.data.entities

data class FunctionColors(
    val bgColor: String,
    val textColor: String
)
