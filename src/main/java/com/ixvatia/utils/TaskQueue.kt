/*
 * Runs suspend tasks on a fixed pool of worker coroutines that all drain one bounded channel in a
 * private Default-dispatcher scope. post sends each task from its own coroutine, so callers never
 * block; with several workers, tasks may start out of posting order and run concurrently.
 */
package com.ixvatia.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlin.Lazy

/**
 * 任务队列
 *
 *
 * 1. 容量，队列已满时发送会挂起等待
 * 2. 消费者数量，消费者数量越多，队列中的任务会被越快的执行
 * 3. 独立的CoroutineScope
 */
class TaskQueue(capacity: Int, workers: Int) {
    private val channel: Channel<suspend () -> Unit>

    private val scope: CoroutineScope

    init {
        channel = Channel(capacity)
        // 创建一个自定义的CoroutineScope
        scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
        repeat(workers) {
            scope.launch {
                for (task in channel) {
                    try {
                        // A failing task is logged and skipped, so its worker keeps reading the
                        // channel.
                        task()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * 发布任务
     */
    fun post(task: suspend () -> Unit) {
        scope.launch {
            try {
                channel.send(task)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun close() {
        try {
            // Cancels the workers and any pending sends; later posts launch in the cancelled
            // scope, so their tasks never run.
            scope.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        private val lazyInstance: Lazy<TaskQueue> = lazy { TaskQueue(100, 4) }
        val instance: TaskQueue
            get() = lazyInstance.value
    }
}
