@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

public interface ReceiveOrClosed<in E> {
    /**
     * A null result means this receiver cannot be resumed, and callers skip to the next one.
     */
    fun tryResume(value: E, idempotent: LockFreeLinkedListNode.PrepareOp?): Symbol?

    fun completeResume(value: E)

    fun getResult(): Any
}
