/*
 * Drives a suspended computation. Each resume reruns invokeSuspend, and a finished result or
 * thrown exception is passed on to the completion continuation.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * A continuation whose body is invokeSuspend: each resume runs it, and unless it suspended again
 * its result or exception resumes completion.
 */
abstract class BaseContinuation(private val completion: Continuation<Any?>) : Continuation<Any?> {
    override val context: CoroutineContext get() = completion.context

    abstract fun invokeSuspend(result: Result<Any?>): Any?

    override fun resumeWith(result: Result<Any?>) {
        val outcome = try {
            val value = invokeSuspend(result)
            // A suspended body has handed itself on, so the completion is not resumed now; a later
            // resumeWith runs invokeSuspend again.
            if (value === COROUTINE_SUSPENDED) return
            Result.success(value)
        } catch (e: Throwable) {
            Result.failure(e)
        }
        completion.resumeWith(outcome)
    }
}
