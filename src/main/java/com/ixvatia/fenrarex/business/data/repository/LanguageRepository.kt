package com.ixvatia.fenrarex.business.data.repository

import androidx.annotation.Keep
import com.ixvatia.fenrarex.business.data.entities.LanguageEntity
import com.ixvatia.fenrarex.business.data.repository.source.LocalLanguageSource
import javax.inject.Inject

/**
 * LanguageRepository 类负责处理与语言相关的操作，如获取语言列表
 * 它封装了对本地语言源的访问
 *
 */
@Keep
class LanguageRepository @Inject constructor(
    private val languageSource: LocalLanguageSource
) {
    /**
     * 获取语言列表
     *
     * 该函数是一个协程函数，通过调用languageSource的getLanguageList方法来获取语言列表
     *
     * @return 返回一个语言实体(LanguageEntity)列表，包含了语言的相关信息
     */
    suspend fun getLanguageList(): List<LanguageEntity> = languageSource.getLanguageList()
}
