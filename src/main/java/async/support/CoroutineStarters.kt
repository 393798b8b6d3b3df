/*
 * Starts suspend blocks on the calling thread and settles their first outcome: the starters resume
 * the probed continuation with a returned value or a thrown exception, and do nothing more when
 * the block suspends. The scope helpers instead pass the block's outcome to a ScopeCoroutine
 * through makeCompletingOnce. They turn the resulting state into a return value, into
 * COROUTINE_SUSPENDED while children are still running, or into a thrown cause. The file-level
 * suppression lets the code reach kotlinx.coroutines internals.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package async.support

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

// Starts the block in the current thread with the completion's thread context installed.
internal fun <T> startCoroutine(block: suspend () -> T, continuation: Continuation<T>) {
    // Debug probes may wrap the continuation here, so every resumption below goes through the
    // wrapper and not the raw continuation.
    val wrapper = probeCoroutineCreated(continuation)
    val value = try {
        val context = continuation.context
        // Thread-context elements are installed only for the synchronous part of the block, and
        // the finally restores the old values even when the block throws, before the catch resumes
        // with the failure.
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(wrapper)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous throw becomes a failed resumption instead of escaping to the caller.
        wrapper.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume the wrapper itself later, so resuming here
    // as well would complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        wrapper.resumeWith(Result.success(value as T))
    }
}

// Same as above for a block with a receiver.
internal fun <R, T> start(block: suspend R.() -> T, receiver: R, continuation: Continuation<T>) {
    val wrapper = probeCoroutineCreated(continuation)
    val value = try {
        val context = continuation.context
        val oldValue = updateThreadContext(context, null)
        try {
            block.startCoroutineUninterceptedOrReturn(receiver, wrapper)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        wrapper.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        wrapper.resumeWith(Result.success(value as T))
    }
}

// Starts the block in the current thread without touching the thread context.
fun <T> startCoroutineUndispatched(block: suspend () -> T, continuation: Continuation<T>) {
    val wrapper = probeCoroutineCreated(continuation)
    val value = try {
        block.startCoroutineUninterceptedOrReturn(wrapper)
    } catch (e: Throwable) {
        wrapper.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        wrapper.resumeWith(Result.success(value as T))
    }
}

// Invokes a plain function with the probed continuation and resumes it with the outcome.
fun <T> Continuation<T>.startDirectly(block: (Continuation<T>) -> Any?) {
    val wrapper = probeCoroutineCreated(this)
    val value = try {
        // The block may return a value, return COROUTINE_SUSPENDED after arranging to resume the
        // wrapper, or throw.
        block(wrapper)
    } catch (e: Throwable) {
        wrapper.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        wrapper.resumeWith(Result.success(value as T))
    }
}

// Runs the block undispatched in the scope and returns its result, or COROUTINE_SUSPENDED.
internal fun <T, R> coroutineScope(
    scope: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    return try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) {
        // The exception is wrapped as a completion state so it goes through makeCompletingOnce
        // like any other result, and false marks it as not yet handled.
        CompletedExceptionally(e, false)
    }.let { result ->
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        // Only a COMPLETING_WAITING_CHILDREN state suspends here; a failed state is rethrown synchronously.
        val state = scope.makeCompletingOnce(result)
        when {
            // Children of the scope are still running, so the caller suspends and the scope
            // resumes it once they finish.
            state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            state is CompletedExceptionally -> throw state.cause
            else -> state.unboxState()
        }
    }
}

// Like coroutineScope, but a cancellation raised for this very scope does not propagate.
internal fun <T, R> coroutineScopeCatching(
    scope: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    return try {
        block.startCoroutineUninterceptedOrReturn(receiver, scope)
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }.let { result ->
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = scope.makeCompletingOnce(result)
        when {
            state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            state is CompletedExceptionally -> {
                val cause = state.cause
                // Any other cause propagates; only a TimeoutCancellationException whose coroutine is this scope is absorbed.
                if (cause !is TimeoutCancellationException || cause.coroutine !== scope) {
                    throw cause
                }
                // If the scope's own timeout is the final state, the block's own failure is thrown
                // when it has one. Otherwise its returned value is handed back; a block that
                // returned 5 yields 5 even though the timeout fired.
                if (result is CompletedExceptionally) {
                    throw result.cause
                }
                result
            }
            else -> state.unboxState()
        }
    }
}

/**
 * Generalizes the two scope helpers: source supplies the outcome directly, and shouldThrow decides
 * which final failure causes are rethrown. When a cause is not rethrown, a failure from source is
 * thrown, and any other value from source is returned as is.
 */
internal fun <T> unroll(
    coroutine: ScopeCoroutine<T>,
    shouldThrow: (Throwable) -> Boolean,
    source: () -> Any?
): Any? {
    return try {
        source()
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }.let { result ->
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.makeCompletingOnce(result)
        when {
            state === COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            state is CompletedExceptionally -> {
                if (shouldThrow(state.cause)) {
                    throw state.cause
                } else if (result is CompletedExceptionally) {
                    throw result.cause
                }
                result
            }
            else -> state.unboxState()
        }
    }
}
