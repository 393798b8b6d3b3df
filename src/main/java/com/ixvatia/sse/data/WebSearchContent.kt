/*
 * Holds a titled list of web search results for passing through a Parcel. A null details list is
 * written as a lone 0 flag; otherwise the writer puts 1, the size, then each item in order, and
 * the constructor reads it back the same way.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class WebSearchContent(
    val title: String?,
    val details: List<WebSearchItem>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else mutableListOf<WebSearchItem>().apply {
            // The until bound is evaluated once, so the size is read once before the items.
            for (i in 0 until parcel.readInt()) add(WebSearchItem.createFromParcel(parcel))
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeInt(if (details == null) 0 else 1)
        details?.let {
            parcel.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(parcel, flags) }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebSearchContent> {
        override fun createFromParcel(parcel: Parcel): WebSearchContent {
            return WebSearchContent(parcel)
        }

        override fun newArray(size: Int): Array<WebSearchContent?> {
            return arrayOfNulls(size)
        }
    }
}
