@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

/**
 * The last node of a closed channel's queue. Offers and polls return it instead of a result, so
 * callers check for it before resuming a receiver.
 */
class Closed<in E> : Receive<E>() {
    /**
     * A closed channel takes no element, so it can never be resumed.
     */
    override fun tryResume(value: E, idempotent: LockFreeLinkedListNode.PrepareOp?): Symbol? = null

    override fun completeResume(value: E) {}

    override fun onClosed(closed: Closed<*>) {}

    override fun toString(): String = "Closed"
}
