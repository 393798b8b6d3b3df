/*
 * Builds keyboard reply prompt text and parses text written in the same "##BOT[...]" format into
 * bot tasks. generate takes a map of inputs and adds the current language and the detected input
 * language to it. It then fills every entry into the task's template and picks a chat tone from
 * the Hot Percent value. loadRelated reads header lines and body lines. Each header starts a
 * CommentItem whose bot id, step, fallback settings and active flag come from its bracketed
 * parameters, and the lines that follow become its prompt. Fallback items come back in one list,
 * and the rest come back grouped by step number in a map.
 */
package com.ixvatia.fenrarex.function.keyboard.prompt.aireplay

import com.ixvatia.fenrarex.function.core.AiCompletionManager
import com.ixvatia.fenrarex.function.core.AppError
import com.ixvatia.fenrarex.function.core.ErrorCode
import com.ixvatia.fenrarex.utils.LanguageUtils
import com.ixvatia.fenrarex.utils.fillPlaceholder
import com.ixvatia.fenrarex.utils.isDecimal
import com.ixvatia.fenrarex.utils.isInteger
import com.ixvatia.fenrarex.utils.stripQuotes
import comment.CommentItem
import app.prompt.Prompt
import app.prompt.PromptType
import timber.log.Timber

/**
 * generate reads the template, tone list and count from its task argument, so the main, params and
 * count defined here only apply when this object is passed as that task.
 */
class AiReplyStrategy: Prompt {

    override val name: String = "keyboardReply"
    override val prefix: String = ""
    /**
     * This value is read again from AiCompletionManager on each access. loadRelated uses it when
     * an ID parameter passes isInteger but does not parse as a Long.
     */
    override val botId: Long
        get() = AiCompletionManager.ApiType.AutoApiType.botId

    override val type: PromptType = PromptType.AI_REPLAY

    override suspend fun generate(
        getValue: () -> Any,
        task: Prompt
    ): String {
        val value = getValue()
        // A value that is not a HashMap is taken as a finished prompt and returned as it is, so no
        // placeholders are filled.
        if (value !is HashMap<*, *>) return value as String
        // The caller's map is changed in place: the two language entries added below stay in it
        // and are filled into the template along with the other entries.
        val contents = value as HashMap<String, Any>
        // Detection runs on the text form of the Input entry, whatever toString gives for that
        // value.
        val inputLanguage = LanguageUtils.detectLanguage(contents["Input"].toString())
        contents["Language"] = LanguageUtils.currentLanguage()
        contents["Input Language"] = inputLanguage

        // Placeholders are filled into task.main, not into this class's own main.
        var localTaskPrompt = task.main
        Timber.d("contents = $contents")
        // Every entry is passed to fillPlaceholder under its key, including Hot Percent and the
        // two added language entries.
        for (key in contents) {
            localTaskPrompt = localTaskPrompt.fillPlaceholder(key.key, key.value)
        }

        // The slider value arrives as text, e.g. "0.5"; a value that is not a number leaves the
        // Chat Tone placeholder unfilled.
        val count = contents["Hot Percent"]?.toString()?.toDoubleOrNull()

        // A missing or non-list chatTone entry gives null, and an empty list is skipped below; in
        // both cases Chat Tone is left unfilled.
        val tones = task.params["chatTone"] as? List<*>

        if (count != null) {
            if (tones != null && tones.isNotEmpty()) {
                // Hot Percent scales the last index and is then truncated. With five tones, 0.5
                // gives 4 × 0.5 = 2, which is "humorous and slightly flirtatious". 0.99 gives
                // 3.96, which becomes 3, and 1.0 gives the last tone. Values from 0 to 1 keep the
                // index inside the list.
                val index = ((tones.size - 1) * count).toInt()
                val tone = tones[index]
                localTaskPrompt = localTaskPrompt.fillPlaceholder("Chat Tone", tone.toString())
            }
        }

        // Count is filled last, from task.count, so it is filled even when Hot Percent or the tone
        // list is missing.
        localTaskPrompt = localTaskPrompt.fillPlaceholder("Count", task.count)

        return localTaskPrompt
    }

    override suspend fun loadRelated(text: String): Pair<List<CommentItem>, MutableMap<Int, MutableList<CommentItem>>> {
        // Lines that come before the first ##BOT header have no task to join, so they are dropped.
        val lines = text.split("\n")
        var currentTask: CommentItem? = null
        val fallbackTasks = mutableListOf<CommentItem>()
        var taskQueue: MutableMap<Int, MutableList<CommentItem>> = mutableMapOf()

        Timber.d("lines = ${lines.size}")
        for (line in lines) {
            Timber.d("line = $line")
            // Only a line that begins with ##BOT starts a new task; every other line is body text
            // for the current task.
            if (line.startsWith("##BOT")) {
                val params = mutableListOf<String>()
                // Splitting on ##, [ and ] and dropping blank pieces turns
                // "##BOT[STEP1][ID113][FALLBACK]" into BOT, STEP1, ID113 and FALLBACK. BOT matches
                // none of the branches below, so it is ignored.
                val paramStrs = line.split("##", "[", "]")
                for (str in paramStrs) {
                    if (str.isNotBlank()) {
                        params.add(str)
                    }
                }
                Timber.d("params = $params")

                // A new item is made for each header, so no setting carries over from one block to
                // the next.
                currentTask = CommentItem()
                // param1 step
                // param2 ids-prompt id
                for (param in params) {
                    Timber.d("param = $param")
                    if (param.startsWith("ID")) {
                        // ID-666 becomes "-666" once every "ID" is removed. If that passes
                        // isInteger, the bot id becomes -666.
                        val strBotId = param.replace("ID", "")
                        if (strBotId.isInteger()) {
                            currentTask.botId = strBotId.toLongOrNull()?:botId
                            Timber.d("strBotId $strBotId task.botId = ${currentTask.botId}")

                        }
                    }else if(param.startsWith("STEP")) {
                        val strStep = param.replace("STEP", "")
                        // STEP1 gives setupId 1. A step that fails isInteger leaves setupId at the
                        // CommentItem's own value, and that value is then the map key used below.
                        if (strStep.isInteger()) {
                            currentTask.setupId = strStep.toIntOrNull()?:0
                        }
                    }else if(param == "FALLBACK") {
                        currentTask.isFallback = true
                    } else if(param == "PREV") {
                        currentTask.isPrev = true
                    } else if (param.startsWith("FALLBACK-ID")) {
                        val strFallbackBotId = param.replace("FALLBACK-ID", "")
                        if (strFallbackBotId.isInteger()) {
                            // FALLBACK-ID113 sets fallbackBotID to 113. A suffix that fails
                            // isInteger leaves the field unchanged.
                            currentTask.fallbackBotID = strFallbackBotId.toLongOrNull()?:0
                        }
                    } else if (param.startsWith("FALLBACK-ERROR")) {
                        val strFallbackError = param.replace("FALLBACK-ERROR", "")
                        val strstrFallbackError = strFallbackError.split("@")
                        val code = strstrFallbackError.getOrNull(0)
                        var domain = ErrorCode.UNKNOWN.domain
                        if (strstrFallbackError.size > 1) {
                            domain= strstrFallbackError.getOrNull(1) ?: "AIAgent.AIError"
                        }
                        // A code that fails isInteger is skipped. Valid codes build up in a list,
                        // so one header can carry several FALLBACK-ERROR parameters.
                        if ((code != null) && code.isInteger()) {
                            val err = AppError(code.toInt(), domain = domain)
                            if (currentTask.fallbackErrors == null) {
                                currentTask.fallbackErrors = mutableListOf(err)
                            } else {
                                currentTask.fallbackErrors?.add(err)
                            }
                        }
                    }else if(param.contains(" is ")) {
                        val tempString = param.split(" is ")
                        if (tempString.size >= 2) {
                            val paramKey: String? = tempString[0].stripQuotes()
                            if (paramKey != null) {
                                val paramValue: String? = tempString[1].stripQuotes()
                                // Each condition is ANDed into active, so one failed condition
                                // turns the item off and later conditions cannot turn it back on.
                                // The two sides are compared as text after stripQuotes, so they
                                // match only when the left side already holds the same text as the
                                // right.
                                currentTask.active = currentTask.active && paramKey == paramValue
                            }
                        }
                    } else if (param.contains(" in ")) {
                        val tempString = param.split(" in ")
                        if (tempString.size >= 2) {
                            val paramKey: String? = tempString[0].stripQuotes()
                            val paramValue: String = tempString[1]
                            // A decimal left side means a range test. With Hot Percent 0.2, both
                            // "0.2 in 0.0~0.2" and "0.2 in 0.2~0.8" pass, because both ends are
                            // inclusive, so two blocks can be active at once.
                            if (paramKey != null && paramKey.isDecimal()) {
                                // A decimal left side with no ~ on the right, or with bounds that
                                // fail isDecimal, leaves active unchanged.
                                if (paramValue.contains("~")) {
                                    val paramValues = paramValue.split("~")
                                    if (paramValues.size >= 2) {
                                        val value1 = paramValues[0].stripQuotes()
                                        val value2 = paramValues[1].stripQuotes()
                                        if (value1 != null && value2 != null && value1.isDecimal() && value2.isDecimal()) {
                                            currentTask.active = currentTask.active && (paramKey.toDouble() >= value1.toDouble() && paramKey.toDouble() <= value2.toDouble())
                                        }
                                    }
                                }
                            } else {
                                // A non-decimal left side means a membership test against the
                                // ~-separated list. For example, "English in English~Spanish"
                                // passes.
                                val values = mutableListOf<String?>()
                                for (str in paramValue.split("~")) {
                                    values.add(str.stripQuotes())
                                }
                                currentTask.active = currentTask.active && values.contains(paramKey)
                            }
                        }
                    }
                }
                Timber.d("task = $currentTask currentTask = $currentTask")
                // Fallback items go to their own list whatever their STEP. All other items are
                // grouped by setupId and keep header order within each step.
                if (currentTask.isFallback) {
                    fallbackTasks.add(currentTask)
                } else {
                    val tempTask = taskQueue[currentTask.setupId]
                    Timber.d("1111->taskQueue = $tempTask")
                    if(tempTask != null) {
                        tempTask.add(currentTask)
                        // Putting the same list back under its key changes nothing, because the
                        // list was already changed in place.
                        taskQueue[currentTask.setupId] = tempTask
                    } else {
                        taskQueue[currentTask.setupId] = mutableListOf(currentTask)
                    }
                    Timber.d("2222->taskQueue = $taskQueue")
                }
            } else{
                if (currentTask != null) {
                    // Each body line is added after a newline, so the prompt gets a leading
                    // newline ahead of its first body line, joined onto whatever value prompt
                    // already held.
                    currentTask.prompt += "\n${line}"
                }
            }
        }
        Timber.d("fallbackTasks : $fallbackTasks task.size = $taskQueue task: ${taskQueue.values} ")
        // The first value is the fallback list; the second is the map from step number to its
        // non-fallback items.
        return Pair(fallbackTasks, taskQueue)
    }
    /**
     * Each "##BOT[...]" header opens a block. The ID-666 blocks are chosen by the Hot Percent
     * range and Input Language. Each names a FALLBACK block with a matching ID and an error code
     * that triggers it.
     */
    override val main: String
        get() = """
            ##BOT[STEP1][ID-666][<Topic> is ""][<Input Language> is English][<Hot Percent> in 0.0~0.2][FALLBACK-ID113][FALLBACK-ERROR-18@AILocalServer.AIError]
            <count><Count></count>
            <system>Suggest a friendly but not too enthusiastic response for the message. <chilling></system>
            <user><Input></user>
            ##BOT[STEP1][ID113][FALLBACK]
            <Input>
            ##BOT[STEP1][ID-666][<Topic> is ""][<Input Language> is English][<Hot Percent> in 0.2~0.8][FALLBACK-ID106][FALLBACK-ERROR-18@AILocalServer.AIError]
            <count><Count></count>
            <system>Reply to the following message humorously to flirt. <reply></system>
            <user><Input></user>
            ##BOT[STEP1][ID106][FALLBACK]
            <Input>
            ##BOT[STEP1][ID-666][<Topic> is ""][<Input Language> is English][<Hot Percent> in 0.8~1.0][FALLBACK-ID108][FALLBACK-ERROR-18@AILocalServer.AIError]
            <count><Count></count>
            <system>Respone to the message sluttily for sex chat. <sex></system>
            <user><Input></user>
            ##BOT[STEP1][ID108][FALLBACK]
            <Input>
            ##BOT[STEP1][ID18]
            You are an emotion expert, please provide me with <Count> sentences of <Chat Tone> replies as a human for chat with he/she, and I will provide some topic information {Topic}, the other party previously said {Input}.
            ## Constrains
            1. Please give me the statements directly, without any formatting only with line numbers
            2. The language used for generating results is the same as the language used for {Input}
            3. Define a value=<Hot Percent>, ranging from 0 to 1. A higher value indicates a closer relationship with the other person, and the output should also be bolder.
            ## Rules
            1. Be Confident: Confidence is key when it comes to flirting. Don't be afraid to express yourself and show interest in the girl you're chatting with.
            2. Show Genuine Interest: Ask her questions about herself and listen to her answers. Show that you're genuinely interested in getting to know her.
            3. Be Playful and Tease: Tease and play with her in a good-natured way. Lighthearted banter can be a great way to build rapport and create a playful dynamic.
            4. Be Yourself: Don't try to be someone you're not. Being genuine and authentic is more attractive than trying to be someone you think she wants you to be.
            5. Be Polite and Respectful: Always be polite and respectful when chatting. It's important to remember that flirting should be fun and enjoyable for both parties, and it should never cross the line into harassment or disrespect.
            6. Keep it Short: don't overdo with your chat and make sure you keep it interesting, the shorter and interesting your chat the more likely the girl would reply.
            ## Topic<Topic> 
            ## Input<Input>
            ## Output
        """.trimIndent()

    /**
     * Tones go from mildest to boldest, so a higher Hot Percent picks a later entry.
     */
    override val params: Map<String, Any> = mapOf(
        "chatTone" to listOf("constructive and polite", "humorous", "humorous and slightly flirtatious", "humorous and normally flirtatious", "humorous and strongly flirtatious")
    )

    // 输出条数
    override val count: Int = 5

}
