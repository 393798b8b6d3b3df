/*
 * Holds one web search result, its id, index, title and url, for passing through a Parcel. The
 * fields are written and read as strings in declaration order, so a null stays null without extra
 * flags, and both methods must keep the same sequence.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class WebSearchItem(
    val id: String?,
    val index: String?,
    val title: String?,
    val url: String?,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(index)
        parcel.writeString(title)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebSearchItem> {
        override fun createFromParcel(parcel: Parcel): WebSearchItem {
            return WebSearchItem(parcel)
        }

        override fun newArray(size: Int): Array<WebSearchItem?> {
            return arrayOfNulls(size)
        }
    }
}
