/*
 * Describes one language by code and name, with a select flag that is a var and can change in
 * place.
 */
package com.ixvatia.fenrarex.business.data.entities

data class LanguageEntity(
     val code: String,
     val languageName: String,
     var select: Boolean
)
