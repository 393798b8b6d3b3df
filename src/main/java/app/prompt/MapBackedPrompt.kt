/*
 * Wraps another Prompt and lets a remote config map override prefix, botId, count, main and
 * params. name, type, priority, generate and loadRelated always forward to the wrapped prompt.
 * Each overridable getter reads its key from the map and falls back to the wrapped value when the
 * key is missing or holds another type. PromptRouter wraps the prompts it builds in this class.
 */
package app.prompt

import app.core.RemoteConfigManager
import comment.CommentItem
import timber.log.Timber

// 包装类：包装一个 Prompt，从远程配置映射里覆盖某些“可选”字段
class MapBackedPrompt(
    private val defaultPrompt: Prompt                // 被包装的默认 Prompt
) : Prompt {

    /**
     * The remote map is read once, at construction, under name + "_prompt". For example, "x"
     * becomes "x_prompt". Later remote changes are not seen by this instance.
     */
    private val data: Map<String, Any> =
        RemoteConfigManager.instance.getRemoteMap(defaultPrompt.name + "_prompt")

    // 可选字段：有数据就用数据，否则用 defaultPrompt
    override val prefix: String
        get() = (data["sub"] as? String)?.also { Timber.v("[Build Prompt]Get Bot Id From Json") }
            ?: defaultPrompt.prefix

    /**
     * The safe cast needs an actual Long, so a stored Int such as 5 yields null and the wrapped
     * botId is used.
     */
    override val botId: Long?
        get() = (data["botId"] as? Long).also { Timber.v("bot is null ${it == null}") }
            ?.also { Timber.v("[Build Prompt]Get Bot Id From Json") }
            ?: defaultPrompt.botId

    /**
     * Likewise only an Int matches here; a Long or Double value falls back to the wrapped count.
     */
    override val count: Int
        get() = (data["count"] as? Int)?.also { Timber.v("[Build Prompt]Get Bot Id From Json") }
            ?: defaultPrompt.count

    override val main: String
        get() = (data["main"] as? String).also { Timber.v("main ${it == null}") }
            ?.also {
                Timber.v("main = $it")
                Timber.v("[Build Prompt]Get Bot Id From Json")
            }
            ?: defaultPrompt.main

    /**
     * Only a HashMap instance matches, and its type arguments are not checked at runtime; other
     * Map implementations fall back to the wrapped params.
     */
    override val params: Map<String, Any>
        get() = (data["params"] as? HashMap<String, Any>)?.also { Timber.v("[Build Prompt]Get Bot Id From Json") }
            ?: defaultPrompt.params

    // 代理（委派）方法：没有在 data 中的功能，就直接转发给 defaultPrompt
    override suspend fun generate(function: () -> Any, prompt: Prompt): String =
        defaultPrompt.generate(function, prompt)

    override suspend fun loadRelated(text: String): Pair<List<CommentItem>, Map<Int, List<CommentItem>>> =
        defaultPrompt.loadRelated(text)

    /**
     * The name cannot be overridden, so the remote key built at construction always follows the
     * wrapped prompt's name.
     */
    override val name: String
        get() = defaultPrompt.name

    override val type: PromptType
        get() = defaultPrompt.type

    override val priority: Long
        get() = defaultPrompt.priority
}
