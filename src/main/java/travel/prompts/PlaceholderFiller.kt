/*
 * Substitutes each map entry into a string, replacing both [key] and <key> with the value's
 * toString.
 */
package travel.prompts

/**
 * 通用占位符替换工具
 */
// 简单的占位符替换函数：将 [key] 和 <key> 替换为对应的值
fun String.replacePlaceholders(map: HashMap<String, Any>): String {
    var result = this
    map.forEach { (key, value) ->
        result = result.replace("[$key]", value.toString())
            .replace("<$key>", value.toString())
    }
    return result
}
