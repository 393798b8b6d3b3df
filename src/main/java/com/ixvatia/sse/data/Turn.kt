/*
 * Groups a conversation turn's sentences and splits them by direction into a question and its
 * answers, each computed on first read and cached. Only turnId and the sentence list go into a
 * Parcel, so a restored Turn rebuilds both caches on demand.
 */
package com.ixvatia.sse.data

import android.os.Parcel
import android.os.Parcelable

data class Turn(
	val turnId: String = "",
	val sentenceList: List<Sentence> = listOf(),
) : Parcelable {

	/**
	 * 问题序列（direction 为 1 的最后一句），未找到时下次再查找
	 */
	var querySentence: Sentence? = null
		get() {
			if (field == null) {
				sentenceList.forEach { if (it.direction == 1) field = it }
			}
			return field
		}
		private set

	private var answerSentenceList: List<Sentence>? = null

	val answerSentence: List<Sentence>
		get() {
			// An empty result is cached too, so the filter runs once per instance; only direction
			// 2 sentences are kept, in list order.
			if (answerSentenceList == null) {
				val list = mutableListOf<Sentence>()
				sentenceList.forEach { if (it.direction == 2) list.add(it) }
				answerSentenceList = list
				return list
			}
			return answerSentenceList!!
		}

	override fun writeToParcel(parcel: Parcel, flags: Int) {
		parcel.writeString(turnId)
		parcel.writeInt(sentenceList.size)
		sentenceList.forEach { it.writeToParcel(parcel, flags) }
	}

	override fun describeContents(): Int = 0

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<Turn> {
			override fun createFromParcel(parcel: Parcel): Turn =
				Turn(parcel.readString()!!, List(parcel.readInt()) { Sentence.CREATOR.createFromParcel(parcel) })

			override fun newArray(size: Int): Array<Turn?> = arrayOfNulls(size)
		}
	}
}
