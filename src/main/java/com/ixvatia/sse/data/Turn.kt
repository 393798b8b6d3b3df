package com.ixvatia.sse.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Turn(
	val turnId: String = "",
	val sentenceList: List<Sentence> = listOf(),
) : Parcelable {

	/**
	 * 问题序列（direction 为 1 的最后一句），未找到时下次再查找
	 */
	var querySentence: Sentence? = null
		get() {
			// Each matching sentence overwrites field, so the last direction-1 sentence wins.
			if (field == null) {
				sentenceList.forEach { if (it.direction == 1) field = it }
			}
			return field
		}
		private set

	private var answerSentenceList: List<Sentence>? = null

	val answerSentence: List<Sentence>
		get() {
			// An empty result is cached too. Fields outside the constructor are not parcelled, so
			// the cache is rebuilt after unparcelling.
			if (answerSentenceList == null) {
				val list = mutableListOf<Sentence>()
				sentenceList.forEach { if (it.direction == 2) list.add(it) }
				answerSentenceList = list
				return list
			}
			return answerSentenceList!!
		}
}
