/*
 * Holds one message's text, times, status flags, two optional highlight lists and optional extra
 * info, and makes it a Parcelable so Android can pass it between components. The Parcel
 * constructor must read fields in the same order and form that writeToParcel writes them. Each
 * nullable field is preceded by an int flag (0 for null, 1 otherwise), and each list also by its
 * size. Nested items are read and written through their own CREATOR and writeToParcel.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

/**
 * 消息实体
 */
data class Sentence(
    val sentenceId: String = "",
    val contents: String = "",
    val sentTime: String = "",
    val state: Int,
    val feedback: Int = 0,
    val isFavorited: Int = 0,
    val direction: Int = 0,
    val timestamp: String? = null,
    val termHighLight: MutableList<TermHighLightItem>?,
    val markingHighLight: MutableList<TermHighLightItem>?,
    val extraInfo: SentenceExtraInfo?
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them; any reorder shifts every later
     * read. For example, a termHighLight of two items is read as 1, 2, then two item records.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null
        else parcel.readInt().let { count ->
            ArrayList<TermHighLightItem>(count).apply {
                // Exactly count records must be consumed so that the next flag is read at the
                // right position.
                repeat(count) {
                    add(TermHighLightItem.CREATOR.createFromParcel(parcel))
                }
            }
        },
        if (parcel.readInt() == 0) null
        else parcel.readInt().let { count ->
            ArrayList<TermHighLightItem>(count).apply {
                repeat(count) {
                    add(TermHighLightItem.CREATOR.createFromParcel(parcel))
                }
            }
        },
        if (parcel.readInt() == 0) null
        else SentenceExtraInfo.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sentenceId)
        parcel.writeString(contents)
        parcel.writeString(sentTime)
        parcel.writeInt(state)
        parcel.writeInt(feedback)
        parcel.writeInt(isFavorited)
        parcel.writeInt(direction)
        parcel.writeString(timestamp)
        // A null list writes only 0, while an empty list writes 1 then 0, so it comes back as an
        // empty list, not null.
        if (termHighLight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(termHighLight.size)
            termHighLight.forEach { it ->
                it.writeToParcel(parcel, flags)
            }
        }
        if (markingHighLight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(markingHighLight.size)
            markingHighLight.forEach { it ->
                it.writeToParcel(parcel, flags)
            }
        }
        if (extraInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            extraInfo.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Sentence> {
            override fun createFromParcel(parcel: Parcel): Sentence {
                return Sentence(parcel)
            }

            override fun newArray(size: Int): Array<Sentence?> {
                return arrayOfNulls(size)
            }
        }
    }
}
