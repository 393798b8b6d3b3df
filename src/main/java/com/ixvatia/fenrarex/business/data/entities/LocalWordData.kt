/*
 * Links one keyword string to its list of PriorityScheme entries.
 */
package com.ixvatia.fenrarex.business.data.entities

data class LocalWordData(
    val keyword:String,
    val prioritySchemeList: List<PriorityScheme>
)
