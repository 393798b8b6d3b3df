/*
 * Checks that TaskQueue(2, 1) still runs all five tasks posted after one that throws: it waits up
 * to five seconds on a latch that each good task counts down, then closes the queue.
 */
package com.ixvatia.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class TaskQueueTest {
    @Test
    fun runsEveryPostedTaskAndKeepsWorkingAfterAFailingOne() {
        val queue = TaskQueue(2, 1)
        val done = CountDownLatch(5)
        val ran = AtomicInteger()
        queue.post { throw IllegalStateException("task fails") }
        repeat(5) {
            queue.post {
                ran.incrementAndGet()
                done.countDown()
            }
        }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(5, ran.get())
        queue.close()
    }
}
