@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EQUALS_MISSING")

package app.channel

import kotlinx.coroutines.RESUME_TOKEN
import kotlinx.coroutines.internal.LockFreeLinkedListHead
import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

/**
 * Base of the channels. One queue holds the waiting receivers (Receive) or the waiting senders
 * (Send), never both, and a Closed node at its end once the channel is closed.
 */
internal abstract class AbstractChannel<E>(
    @JvmField val onUndeliveredElement: ((E) -> Unit)?
) {
    private val queue = LockFreeLinkedListHead()

    /**
     * True when the channel never keeps an element of its own, so only the queue can hold one.
     */
    abstract val isBufferAlwaysEmpty: Boolean

    abstract val isBufferEmpty: Boolean

    /**
     * The Closed node when the channel is closed, else null.
     */
    val closedForSend: Closed<*>?
        get() = queue.prevNode as? Closed<*>

    /**
     * Removes and returns the first waiting receiver. A Closed node is returned but left in place,
     * and null means no receiver is waiting.
     */
    fun takeFirstReceiver(): ReceiveOrClosed<E>? =
        queue.removeFirstIfIsInstanceOfOrPeekIf<Receive<E>> { it is Closed<*> }

    /**
     * Queues a receiver unless a sender is waiting, the channel is closed, or the buffer holds an
     * element. False means the caller must poll instead.
     */
    open fun enqueueReceive(receive: Receive<E>): Boolean = if (isBufferAlwaysEmpty) {
        queue.addLastIfPrev(receive) { it !is Send && it !is Closed<*> }
    } else {
        queue.addLastIfPrevAndIf(receive, { it !is Send && it !is Closed<*> }, { isBufferEmpty })
    }

    /**
     * Queues the element as a waiting sender and returns null. When the queue ends with a receiver
     * or Closed instead, nothing is queued and that node is returned.
     */
    fun enqueueSend(element: E): Any? {
        var last: Any? = null
        queue.addLastIfPrev(BufferedSend(element)) { prev ->
            if (prev is Receive<*>) last = prev
            prev !is Receive<*>
        }
        return last
    }

    /**
     * Hands the element to the first waiting receiver. Returns the receiver's result, OFFER_FAILED
     * when no receiver is waiting, or Closed.
     */
    open fun offerInternal(element: E): Any {
        while (true) {
            val receive = takeFirstReceiver() ?: return ChannelSymbols.OFFER_FAILED
            if (receive is Closed<*>) return receive
            // A receiver that cannot be resumed is already removed, so the next one is tried.
            if (receive.tryResume(element, null) != null) {
                receive.completeResume(element)
                return receive.getResult()
            }
        }
    }

    /**
     * Takes the element of the first waiting sender. Without one it returns Closed when the
     * channel is closed and POLL_EMPTY otherwise.
     */
    open fun pollInternal(): Any? {
        while (true) {
            val send = queue.removeFirstIfIsInstanceOfOrPeekIf<Send> { false }
                ?: return closedForSend ?: ChannelSymbols.POLL_EMPTY
            if (send.tryResumeReceive(null) != null) {
                send.completeResumeReceive()
                return send.takeResult()
            }
            send.onCancelled()
        }
    }

    open fun describeState(): String {
        var receivers = 0
        var senders = 0
        queue.forEach<LockFreeLinkedListNode> {
            when (it) {
                is Send -> senders++
                is Closed<*> -> {}
                is Receive<*> -> receivers++
            }
        }
        return "(receivers=$receivers,senders=$senders${if (closedForSend != null) ",closed" else ""})"
    }

    /**
     * An element kept in the queue by enqueueSend. It is always ready to be taken.
     */
    private class BufferedSend<E>(private val element: E) : Send() {
        override fun tryResumeReceive(idempotent: LockFreeLinkedListNode.PrepareOp?): Symbol = RESUME_TOKEN

        override fun completeResumeReceive() {}

        override fun takeResult(): Any? = element
    }
}
