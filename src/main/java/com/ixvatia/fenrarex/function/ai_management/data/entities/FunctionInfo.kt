/*
 * Holds one function's display name, ID and icon as mutable strings.
 */
package com.ixvatia.fenrarex.function.ai_management.data.entities

data class FunctionInfo(
    var functionName: String,
    //功能ID
    var functionId: String,
    //功能Icon
    var functionIcon: String
)
