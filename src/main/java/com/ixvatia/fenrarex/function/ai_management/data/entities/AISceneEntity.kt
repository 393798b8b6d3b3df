/*
 * Wraps a list of Function entries, which is empty by default.
 */
package com.ixvatia.fenrarex.function.ai_management.data.entities

data class AISceneEntity(
    val functionList: List<Function> = listOf()
)
