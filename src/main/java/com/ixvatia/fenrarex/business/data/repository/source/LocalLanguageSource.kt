/*
 * Builds the rows for a language picker. It returns one LanguageEntity for each of four codes, in
 * the fixed order ZH, EN, ES, PT. Each row pairs its code with a display name taken from string
 * resources. Each row's select flag comes from asking LanguageUtils about that code.
 */
package com.ixvatia.fenrarex.business.data.repository.source

import androidx.annotation.Keep
import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.entities.LanguageEntity
import com.ixvatia.fenrarex.utils.LanguageUtils
import javax.inject.Inject

@Keep
class LocalLanguageSource @Inject constructor() {

    /**
     * Builds a new mutable list on every call, so a caller can reorder or edit it without changing
     * later results. Names and select flags are read at call time, so each call reflects the
     * resources and selection current at that moment.
     */
    fun getLanguageList(): MutableList<LanguageEntity> {
        return mutableListOf(
            LanguageEntity(
                code = LanguageUtils.LanguageCode.ZH.code,
                languageName = StringUtils.getString(R.string.language_key_zh),
                select = LanguageUtils.isLanguageSelected(LanguageUtils.LanguageCode.ZH.code)
            ),
            LanguageEntity(
                code = LanguageUtils.LanguageCode.EN.code,
                languageName = StringUtils.getString(R.string.language_key_en),
                select = LanguageUtils.isLanguageSelected(LanguageUtils.LanguageCode.EN.code)
            ),
            LanguageEntity(
                code = LanguageUtils.LanguageCode.ES.code,
                languageName = StringUtils.getString(R.string.language_key_es),
                select = LanguageUtils.isLanguageSelected(LanguageUtils.LanguageCode.ES.code)
            ),
            LanguageEntity(
                code = LanguageUtils.LanguageCode.PT.code,
                languageName = StringUtils.getString(R.string.language_key_pt),
                select = LanguageUtils.isLanguageSelected(LanguageUtils.LanguageCode.PT.code)
            )
        )
    }

}
