package app.sse.entity

import androidx.annotation.DrawableRes

/**
 * 工具实体类，用于表示一个工具的信息。
 * @param key 键盘模式枚举，表示工具所在的键盘模式。
 * @param name 工具的名称。
 * @param icon 工具的图标ID。
 */
data class ToolsEntity(
    val key: KeyboardMode,
    val name: String,
    @DrawableRes val icon: Int,
)
