package com.ixvatia.fenrarex.business.data.entities

import com.ixvatia.fenrarex.business.data.entities.enums.ArrowType

/**
 * 设置项数据实体类
 *
 * @param icon 图标资源ID
 * @param title 标题
 * @param des 描述
 * @param arrowType 箭头类型
 * */
data class SettingsItemEntity(val id: SettingsItemKey, val icon: Int, val title: String, val des: String,val arrowType:ArrowType)
