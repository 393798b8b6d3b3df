/*
 * Wraps an optional web search detail so it can travel inside a Sentence parcel. A leading int 0
 * marks null; otherwise 1 is followed by the WebSearchContent record, which the constructor reads
 * in that order.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class SentenceExtraInfo(val webSearchDetail: WebSearchContent?) : Parcelable {
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null
        else WebSearchContent.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (webSearchDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            webSearchDetail.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR gives Java the static CREATOR field, which Sentence calls as
     * SentenceExtraInfo.CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<SentenceExtraInfo> {
        override fun createFromParcel(parcel: Parcel): SentenceExtraInfo {
            return SentenceExtraInfo(parcel)
        }

        override fun newArray(size: Int): Array<SentenceExtraInfo?> {
            return arrayOfNulls(size)
        }
    }
}
