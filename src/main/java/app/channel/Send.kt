@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

abstract class Send : LockFreeLinkedListNode() {
    /**
     * The same try-then-complete pair as ReceiveOrClosed, but without an element argument.
     */
    abstract fun tryResumeReceive(idempotent: LockFreeLinkedListNode.PrepareOp?): Symbol?

    abstract fun completeResumeReceive()

    abstract fun takeResult(): Any?

    open fun onCancelled() {}
}
