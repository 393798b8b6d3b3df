/*
 * Holds one conversation's ids and turns, and writes them to and reads them from an Android Parcel
 * by hand. writeToParcel and createFromParcel must keep the same field order: the three ids, the
 * turn count, each turn, then the two book fields.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class ChatConversationItem(
    val userId: String = "",
    val botId: String = "",
    val conversationId: String = "",
    val turnList: List<Turn> = emptyList(),
    @Deprecated("废弃")
    val bookId: String? = "",
    @Deprecated("废弃")
    val bookName: String? = ""
) : Parcelable {
    /**
     * Declared outside the constructor, so it is left out of equals, copy and the parcel, and is
     * "0" again after unparceling.
     */
    var analyticsIndex: String = "0"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatConversationItem> = object :
            Parcelable.Creator<ChatConversationItem> {
            override fun createFromParcel(parcel: Parcel): ChatConversationItem {
                return ChatConversationItem(
                    userId = parcel.readString()!!,
                    botId = parcel.readString()!!,
                    conversationId = parcel.readString()!!,
                    turnList = List(parcel.readInt()) {
                        // Each turn reads from the shared parcel position, so turns come back in
                        // the order they were written.
                        Turn.CREATOR.createFromParcel(parcel)
                    },
                    bookId = parcel.readString(),
                    bookName = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ChatConversationItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(userId)
        out.writeString(botId)
        out.writeString(conversationId)
        out.writeInt(turnList.size)
        for (turn in turnList) {
            turn.writeToParcel(out, flags)
        }
        out.writeString(bookId)
        out.writeString(bookName)
    }

    override fun describeContents(): Int = 0
}
