/*
 * Wraps a list of meme URL strings as the result of a GIF search.
 */
package com.ixvatia.fenrarex.business.data.entities

data class GifSearchResponse(val memeUrlList: List<String>)
