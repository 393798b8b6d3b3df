/*
 * Groups a scene's sub-function list, empty by default and reassignable, with two identifying
 * strings.
 */
package com.ixvatia.fenrarex.function.ai_management.data.entities

data class AiFunctionInfo(
    var aiFunctionList: List<FunctionInfo> = listOf(),

    //子功能场景关键词枚举
    val aiFunctionSceneKeyWords: String,

    //应用类型ID
    val applicationType: String
)
