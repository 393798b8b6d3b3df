/*
 * Exposes settings page items held by LocalSettingsSource. Each method forwards to the source
 * method of the same name and adds no logic. The group methods return lists, while the
 * sound-effect, use and version methods each return one SettingsItemEntity. Unlike the network
 * repositories here, none of these methods is suspend, so each runs on the caller's thread.
 */
package com.ixvatia.fenrarex.business.data.repository

import androidx.annotation.Keep
import com.ixvatia.fenrarex.business.data.entities.SettingsItemEntity
import com.ixvatia.fenrarex.business.data.repository.source.LocalSettingsSource
import javax.inject.Inject

/**
 * SettingsRepository 类负责处理与设置相关的数据操作。
 * 它从本地设置源获取键盘控制设置、语言设置、恢复组、共享组、
 * 音效设置、使用项、版本以及调试组等数据。
 *
 */
@Keep
class SettingsRepository @Inject constructor(
    private val localSettingsSource: LocalSettingsSource
) {
    /**
     * 获取按键控制页面的设置项列表
     *
     * 列表中的每个 SettingsItemEntity 代表一个特定的设置项
     *
     * @return List<SettingsItemEntity> 返回一个设置项实体列表，每个实体包含了一个设置项的具体信息
     */
    fun getPageItemDataByKeyboardCtrl(): List<SettingsItemEntity> 
        = localSettingsSource.getPageItemDataByKeyboardCtrl()

    /**
     * 获取语言设置的页面项数据
     *
     * @return List<SettingsItemEntity> 返回一个设置项实体的列表
     */
    fun getPageItemDataByLanguage(): List<SettingsItemEntity> 
        = localSettingsSource.getPageItemDataByLanguage()

    /**
     * 获取恢复分组的页面项数据
     *
     * 该函数调用本地设置源的getPageItemDataByRestoreGroup方法
     *
     * @return 返回一个SettingsItemEntity的list，具体类型为List<SettingsItemEntity>
     */
    fun getPageItemDataByRestoreGroup(): List<SettingsItemEntity> 
        = localSettingsSource.getPageItemDataByRestoreGroup()

    /**
     * 获取共享分组的页面项数据
     *
     * 该函数从本地设置源中获取共享分组的页面项数据，并返回一个设置项实体的列表
     *
     * @return List<SettingsItemEntity> 返回一个设置项实体的列表，每个实体代表一个设置项的具体信息
     */
    fun getPageItemDataByShareGroup(): List<SettingsItemEntity> 
        = localSettingsSource.getPageItemDataByShareGroup()

    /**
     * 获取声音效果的页面设置项
     *
     * @return SettingsItemEntity 返回一个页面项实体，包含特定于声音效果的设置信息
     */
    fun getPageItemDataBySoundEffect(): SettingsItemEntity 
        = localSettingsSource.getPageItemDataBySoundEffect()

    /**
     * Returns the single "use" item from the local source unchanged; callers get one entity, not a
     * list.
     */
    fun getPageItemDataByUse(): SettingsItemEntity 
        = localSettingsSource.getPageItemDataByUse()

    /**
     * Returns the version entry as one SettingsItemEntity. Callers add it to a page directly
     * rather than iterating over it.
     */
    fun getPageItemDataByVersion(): SettingsItemEntity 
        = localSettingsSource.getPageItemDataByVersion()

    /**
     * 获取页面项调试组的数据列表
     *
     * 用于获取本地设置数据源中页面项调试组的数据
     *
     * @return List<SettingsItemEntity> 返回一个设置项实体列表，每个实体包含调试相关的设置数据
     */
    fun getPageItemDebugGroup(): List<SettingsItemEntity> 
        = localSettingsSource.getPageItemDebugGroup()
}
