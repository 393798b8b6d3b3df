package com.ixvatia.fenrarex.business.data.repository.source

import com.blankj.utilcode.util.StringUtils
import com.ixvatia.fenrarex.R
import com.ixvatia.fenrarex.business.data.entities.LanguageEntity
import com.ixvatia.fenrarex.utils.LanguageUtils

@co.a_2
class LocalLanguageSource @uq.a_2 constructor() {

    /**
     * Builds a new list on every call, so titles come from the current locale's strings and
     * isSelected reflects the selection at call time. Callers may modify the returned list.
     * Entries appear in this order: ZH, EN, ES, PT.
     */
    fun getLanguageList(): MutableList<LanguageEntity> {
        return mutableListOf(
            LanguageEntity(
                code = LanguageUtils.LanguageCode.ZH.code,
                displayName = StringUtils.getString(R.string.language_key_zh),
                isSelected = LanguageUtils.isLanguageSelected(LanguageUtils.LanguageCode.ZH.code)
            ),
            LanguageEntity(
                code = LanguageUtils.LanguageCode.EN.code,
                displayName = StringUtils.getString(R.string.language_key_en),
                isSelected = LanguageUtils.isLanguageSelected(LanguageUtils.LanguageCode.EN.code)
            ),
            LanguageEntity(
                code = LanguageUtils.LanguageCode.ES.code,
                displayName = StringUtils.getString(R.string.language_key_es),
                isSelected = LanguageUtils.isLanguageSelected(LanguageUtils.LanguageCode.ES.code)
            ),
            LanguageEntity(
                code = LanguageUtils.LanguageCode.PT.code,
                displayName = StringUtils.getString(R.string.language_key_pt),
                isSelected = LanguageUtils.isLanguageSelected(LanguageUtils.LanguageCode.PT.code)
            )
        )
    }

}
