/*
 * Runs a two-argument suspend block as a small state machine: the first resume starts the block,
 * and the second resume returns its result.
 */
package coroutines

import kotlin.coroutines.Continuation

class ContinuationRunner(
    completion: Continuation<Any?>,
    val block: Function2<Any?, Continuation<Any?>, Any?>,
    val receiver: Any?
) : BaseContinuation(completion) {
    // 0: block not started yet, 1: block ran and may have suspended, 2: finished
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (label) {
            0 -> {
                label = 1
                // A failure passed in on start is rethrown here, so the block never runs.
                result.getOrThrow()
                block.invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> error("This coroutine had already completed")
        }
}
