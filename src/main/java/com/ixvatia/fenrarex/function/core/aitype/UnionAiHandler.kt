/*
 * Turns one question into an ordered chain of bot steps and runs them one after another on a
 * background coroutine. The prompt router picks a prompt for the type, and the task parser splits
 * prompt and content into groups of candidate steps. From each group one active step is kept,
 * along with an optional prefix step and a fallback step. Each kept step is sent through the bot
 * service that BotAgent resolves for it. Failures either pass control to the next candidate of the
 * same step or end the run with an error event posted to the SSE holder on the main thread.
 */
package com.ixvatia.fenrarex.function.core.aitype

import attachment.Attachment
import com.ixvatia.fenrarex.ImeHelper
import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.core.AppError
import com.ixvatia.fenrarex.function.core.BotAgent
import com.ixvatia.fenrarex.function.core.ErrorCode
import com.ixvatia.fenrarex.function.core.QuestionSender
import com.ixvatia.fenrarex.function.core.getOrCreateConversation
import com.ixvatia.fenrarex.function.core.wrap
import com.ixvatia.fenrarex.sse.utils.SseConnectionHolder
import com.ixvatia.fenrarex.utils.SseScopeHolder
import com.ixvatia.fenrarex.utils.fillPlaceholder
import com.ixvatia.sse.data.SseEventItem
import app.sse.entity.BotResponseEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import parser.TaskParser
import app.prompt.PromptRouter
import app.prompt.PromptType
import comment.CommentItem
import timber.log.Timber

/**
 * Question sender that runs a chain of bot steps, all sharing the given bot store and config.
 */
class UnionAiHandler(
    private val session: AiCompletionManager.BotStore,
    val config: AiCompletionManager.AiConfig,
) : QuestionSender {
    /**
     * Latest coroutine started by sendQuestion; it is replaced on each call, and the step loop
     * reads it to stop between steps once it is cancelled.
     */
    private var job: Job? = null

    /**
     * Returns at once; all work runs in a coroutine on the shared SSE scope. Of its parameters,
     * only content, type and botId are read.
     */
    override fun sendQuestion(
        content: String,
        type: PromptType,
        botId: Long,
        isStreaming: Boolean,
        isRetry: Boolean,
        isLast: Boolean,
        conversationId: String,
        isSilent: Boolean,
        attachments: List<Attachment>?,
        cancelTag: String,
    ) {
        "UnionAI content $content".logd()
        // Cancellation is checked only before each step, so a step that has started still runs to
        // its end.
        job = SseScopeHolder.scope.launch(Dispatchers.IO) {
            val prompt = PromptRouter.promptFor(type)
            val (allTasks, task) = TaskParser.toTasks(prompt, content)

            // 没有任务.直接走默认的联合Bot.
            if (task.isEmpty()) {
                "No Task Find, Try Run Prompt Direct.".logd()
                // With no parsed groups, a single step 1 is made that sends the raw content to the
                // given bot, or to the default bot if the id is negative.
                task[1] = mutableListOf(CommentItem().apply {
                    this.botId = withDefault(botId)
                    active = true
                    setupId = 1
                    this.prompt = content
                })
            }
            "taks--> size = ${task.size} task.keys = ${task.keys}, task.values = ${task.values}".logd()


            // 初始化会话
            val conversationResult = AiCompletionManager.getInstance().botStore.getOrCreateConversation(
                true, prompt.name, botId
            )

            // 会话生成错误,结束当前流程.
            val currentConversationId = conversationResult.accessToken ?: kotlin.run {
                // This is thrown inside the coroutine, so it ends the run without posting an SSE
                // error event.
                throw RuntimeException(ErrorCode.LOSE_CONVERSION.domain)
            }


            /** 将顺序排好的任务添加进数组 ， 给出：当前生效任务，在当前生效任务前的附属前缀处理器，抛错后执行的任务 **/
            val activeTask: MutableList<CommentItem> = mutableListOf()
            // Each group keeps its first active item. If none is active, it keeps its first item,
            // and then no prefix or fallback is looked up.
            task.values.forEach { type ->
                var currActiveTask: CommentItem? = null
                "taskQueue: $type".logd()
                type.forEach { comment ->
                    if (comment.active && currActiveTask == null)
                        currActiveTask = comment
                }

                "activeTask: $currActiveTask".logd()
                if (currActiveTask != null) activeTask.add(currActiveTask!!)
                else type.firstOrNull()?.also { activeTask.add(it) }


                // 寻找前置任务.并插入到对应的位置上.
                currActiveTask?.also { curr ->
                    // 从所有相同的任务组别中查找对应的前缀任务.
                    val prevTask =
                        type.firstOrNull { comment -> comment.setupId == curr.setupId && comment.isPrev && comment.active }
                    "prevTask: $prevTask".logd()
                    // The prefix goes just before the active item, so after the stable sort it
                    // still runs first within the same step.
                    prevTask?.also { comment ->
                        // 插入到生效任务之前
                        activeTask.indexOf(curr).takeIf { it != -1 }
                            ?.also { activeTask.add(it, comment) }
                    }
                    // 覆盖错误任务
                    val fallbackTask = curr.fallbackBotID?.let { id ->
                        allTasks
                            .firstOrNull { comment -> comment.botId == id && comment.setupId == curr.setupId }
                    }
                    // The fallback comes from all parsed tasks, not only this group; it must have
                    // the fallback bot id and the same setupId.
                    fallbackTask?.also { activeTask.add(it) }
                }
            }

            // 正序
            val ordedActiveTasks =
                activeTask.sortedWith { a, b ->
                    if (a.setupId == b.setupId) {
                        // Sorts by setupId ascending, with active items before inactive ones
                        // inside a step. The sort is stable, so equal items keep their insertion
                        // order, e.g. prefix, active, fallback.
                        b.active.compareTo(a.active)
                    } else {
                        a.setupId.compareTo(b.setupId)
                    }
                }
            "activeTasks : $ordedActiveTasks".logd()

            // Throws if no item was kept, which happens when every group is empty.
            val lastSetupId = ordedActiveTasks.last().setupId
            // Holds the setupId of the last step that ran. Any later item whose setupId is not
            // above it is skipped, so once a step runs, the other candidates of that step are
            // passed over; setting it back to -1 lets the next candidate of the same step run.
            var setupId = -1
            var prevResult: String? = null
            for (nextIndex in ordedActiveTasks.indices) {
                if (job?.isCancelled == true) break
                val command = ordedActiveTasks[nextIndex]
                "nextIndex = ${nextIndex + 1}, task.setupId = ${command.setupId}, setupId = $setupId".logd()
                // 已经执行过的任务跳过。
                if (command.setupId <= setupId) continue

                "执行操作".logd()
                setupId = command.setupId
                val botService = BotAgent.create(command.botId, session, config)
                // 检查botId
                if (botService.botId != command.botId) {
                    "task.botId: ${command.botId}, service.botId: ${botService.botId}".logd()
                    // The stored item takes the bot id that BotAgent actually resolved, so later
                    // logs and the send use it.
                    command.botId = botService.botId
                }

                val service = botService.toAiType()
                if (service == null) {
                    // 检测有没有下一个步骤动作.否则直接抛出错误。
                    val nextTask = ordedActiveTasks.takeIf {
                        nextIndex + 1 < it.size
                    }?.let { it[nextIndex + 1] }
                    // Without a usable service, the run stops with a DATA_EMPTY error unless the
                    // next item is a different one in the same step and either this item is a
                    // prefix or the next is a fallback.
                    if (nextTask == null || nextTask === command || (!command.isPrev && (nextTask.setupId != command.setupId || !nextTask.isFallback))) {
                        withContext(Dispatchers.Main) {
                            "发生错误没有数据".logd()
                            SseConnectionHolder.post(
                                BotResponseEntity(
                                    System.currentTimeMillis().toString(), "", "", SseEventItem.Error(
                                        ImeHelper.ErrorType.DATA_EMPTY.code, ""
                                    )
                                )
                            )
                        }
                        break
                    }
                    setupId = -1
                    continue
                }
                // Once prevResult is set, its value fills the "Prefix Result" placeholder; while
                // it is null, the prompt is sent as written.
                val realPrompt = command.prompt
                    .let { prevResult?.run { it.fillPlaceholder("Prefix Result", this) } ?: it }

                "[Union Bot: ${command.botId} ${command.setupId} Try Prompt: $realPrompt".logd()

                try {
                    "api = $service".logd()
                    // isLast is true for every step but the final one. A prefix step always gets
                    // true. E.g. with steps 1 and 2, step 1 gets true and step 2 gets false unless
                    // it is a prefix.
                    service.sendQuestion(
                        content = realPrompt,
                        type = type,
                        botId = command.botId,
                        isStreaming = true,
                        isRetry = false,
                        isLast = lastSetupId != setupId || command.isPrev,
                        conversationId = currentConversationId,
                    )
                    prevResult = ""
                    "[Union Bot: ${command.botId}][${command.setupId}]Complete: $prevResult for ${command.setupId}".logd()
                } catch (error: Throwable) {
                    // 执行错误任务。
                    "[Union Bot: ${command.botId}][${command.setupId}]Failed: ${error} for ${command.setupId}".logd()
                    // 检测有没有下一个步骤动作.否则直接抛出错误。
                    val nextTask = ordedActiveTasks.takeIf {
                        nextIndex + 1 < it.size
                    }?.let { it[nextIndex + 1] }
                    // A failed prefix is passed over when another item of the same step follows
                    // it, so the main item still runs.
                    if (
                        (nextTask !== null && nextTask !== command && command.isPrev && nextTask.setupId == command.setupId)
                    ) {
                        prevResult = null
                        setupId = -1
                        continue
                    }
                    // 未配置可忽略的错误时,任何错误都交给后备任务处理
                    val ignoreError = command.fallbackErrors?.fold(false) { b, appError ->
                        b || appError.wrap() == (error as? AppError)?.wrap()
                    } ?: true

                    // 无法处理错误。抛出异常。
                    if (
                        ignoreError && nextTask !== null && nextTask !== command && nextTask.setupId == command.setupId && nextTask.isFallback
                    ) {
                        // setupId is reset so the fallback, which is next in the list, is not
                        // skipped as an already run step.
                        prevResult = null
                        setupId = -1
                    } else {
                        withContext(Dispatchers.Main) {
                            SseConnectionHolder.post(
                                BotResponseEntity(
                                    System.currentTimeMillis().toString(), "", "", SseEventItem.Error(
                                        error.wrap().code, error.wrap().message
                                    )
                                )
                            )
                        }
                        // Once the error has been posted, no later step runs.
                        break
                    }
                }
            }

        }
    }

    /**
     * Maps a missing or negative id to the default bot, e.g. -1 gives the default type's botId and
     * 5 stays 5.
     */
    private fun withDefault(botId: Long? = null): Long {
        return if (botId == null || botId < 0) AiCompletionManager.ApiType.defaultType.botId else botId
    }
}

// 仅在内容非空时输出日志
private fun String?.logd() {
    // Logs at verbose level.
    if (!isNullOrBlank()) Timber.v(toString())
}
