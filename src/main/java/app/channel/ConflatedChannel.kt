/*
 * Conflated channel that buffers at most the latest element. When the buffer is empty, an offer
 * first tries to hand the element to a waiting receiver; otherwise it overwrites the stored value.
 * A poll takes the stored value and clears it. The shared lock guards value and the receiver queue
 * together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EQUALS_MISSING")
package app.channel

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.internal.UndeliveredElementException
import kotlinx.coroutines.internal.callUndeliveredElementCatchingException

internal open class ConflatedChannel<E> (onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {


    @JvmField
    val lock = ReentrantLock()

    /**
     * Holds ChannelSymbols.EMPTY when nothing is buffered, otherwise the single most recent
     * element.
     */
    @JvmField
    var value: Any? = ChannelSymbols.EMPTY

    override fun describeState(): String = "(value=$value)"

    override fun offerInternal(element: E): Any {
        var resumed: ReceiveOrClosed<E>? = null
        lock.withLock {
            closedForSend?.let { return it }
            if (value === ChannelSymbols.EMPTY) {

                while (true) {
                    val receive = takeFirstReceiver() ?: break // no receiver waiting
                    if (receive is Closed<*>) return receive
                    // A null token means this receiver cannot be resumed, so the loop moves on to
                    // the next one.
                    val token = receive.tryResume(element, null)
                    if (token != null) {
                        resumed = receive
                        break
                    }
                }
            }
            if (resumed == null) {
                // The new element is already stored when the exception is thrown, so the channel
                // keeps the latest value even if dropping the old one failed.
                updateValueLocked(element)?.let { throw it } // throw if the replaced element could not be delivered
                return ChannelSymbols.OFFER_SUCCESS
            }
        }
        // the receiver is completed outside the lock
        return resumed!!.also {
            it.completeResume(element)
        }.getResult()
    }

    override fun enqueueReceive(receive: Receive<E>): Boolean = lock.withLock { super.enqueueReceive(receive) }

    final override val isBufferAlwaysEmpty: Boolean get() = false

    final override val isBufferEmpty: Boolean get() = value === ChannelSymbols.EMPTY

    override fun pollInternal(): Any? {
        lock.withLock {
            val value = value
            // A stored element is returned even after close; the closed token is only reported
            // once the buffer is empty.
            if (value === ChannelSymbols.EMPTY) return closedForSend ?: ChannelSymbols.POLL_EMPTY
            this.value = ChannelSymbols.EMPTY
            return value
        }
    }

    // Called with the lock held; returns the failure of dropping the old element, if any
    fun updateValueLocked(element: Any?): UndeliveredElementException? {
        val old = value
        // For example, offering 1 then 2 with no receiver passes 1 to onUndeliveredElement and
        // leaves 2 stored.
        val undeliveredElementException = if (old === ChannelSymbols.EMPTY) null else {
            onUndeliveredElement?.let { it.callUndeliveredElementCatchingException(old as E) }
        }
        value = element
        return undeliveredElementException
    }

}
