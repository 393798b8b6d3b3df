/*
 * Carries one highlighted term match, its character range and optional type and merge level,
 * through Android Parcels. writeToParcel and the Parcel constructor must visit fields in the same
 * order, and each nullable field is preceded by an int flag, 0 for null and 1 for present.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class TermHighLightItem(
    val id: String,
    val match_from: Int,
    val match_to: Int,
    val value: String,
    var type: HighLightType?,
    @Deprecated(message = "高亮词数组合并时使用")
    var mergeLevel: Int?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        if (parcel.readInt() == 0) null else HighLightType.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(match_from)
        parcel.writeInt(match_to)
        parcel.writeString(value)
        // Example: type null and mergeLevel 3 write 0, then 1 and 3; the reader sees the first 0
        // and reads no type name.
        parcel.writeInt(if (type == null) 0 else 1)
        if (type != null) parcel.writeString(type!!.name)
        parcel.writeInt(if (mergeLevel == null) 0 else 1)
        mergeLevel?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TermHighLightItem> {
        override fun createFromParcel(parcel: Parcel): TermHighLightItem {
            return TermHighLightItem(parcel)
        }

        override fun newArray(size: Int): Array<TermHighLightItem?> {
            return arrayOfNulls(size)
        }
    }
}
