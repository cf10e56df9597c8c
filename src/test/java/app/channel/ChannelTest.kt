/*
 * The suppression gives access to kotlinx.coroutines internals such as LockFreeLinkedListNode and
 * Symbol, which the channel hooks use. The tests call offerInternal, pollInternal and
 * enqueueReceive on the conflated, unlimited and rendezvous channels directly. Receiver is a
 * waiting receiver whose tryResume returns OFFER_SUCCESS or null. Outcomes are compared by
 * identity with the ChannelSymbols constants.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class ChannelTest {
    /** A waiting receiver; one that does not accept cannot be resumed. */
    private class Receiver(private val accept: Boolean = true) : Receive<Int>() {
        /**
         * Set only by completeResume, so null means the value never reached this receiver.
         */
        var got: Int? = null
        override fun tryResume(value: Int, idempotent: LockFreeLinkedListNode.PrepareOp?): Symbol? =
            if (accept) ChannelSymbols.OFFER_SUCCESS else null
        override fun completeResume(value: Int) { got = value }
        override fun onClosed(closed: Closed<*>) {}
    }

    @Test
    fun conflatedKeepsLatestAndPollsOnce() {
        val dropped = mutableListOf<Int>()
        // The lambda collects each value that is dropped when a newer offer replaces an untaken
        // one.
        val channel = ConflatedChannel<Int> { dropped += it }
        channel.offerInternal(1)
        channel.offerInternal(2)
        // Offering 2 replaced 1, so 1 is the only value dropped.
        assertEquals(listOf(1), dropped)
        // enqueueReceive returns false while a value is buffered, so the receiver is not queued.
        assertFalse(channel.enqueueReceive(Receiver()))
        assertEquals(2, channel.pollInternal())
        assertSame(ChannelSymbols.POLL_EMPTY, channel.pollInternal())
    }

    @Test
    fun conflatedHandsToWaitingReceiver() {
        val channel = ConflatedChannel<Int>(null)
        val receiver = Receiver()
        // With an empty buffer the receiver is queued, and the next offer goes straight to it
        // without being buffered.
        assertTrue(channel.enqueueReceive(receiver))
        assertSame(ChannelSymbols.OFFER_SUCCESS, channel.offerInternal(7))
        assertEquals(7, receiver.got)
        assertTrue(channel.isBufferEmpty)
    }

    @Test
    fun unlimitedKeepsUntakenInOrder() {
        val channel = UnlimitedChannel<Int>(null)
        (1..3).forEach { assertSame(ChannelSymbols.OFFER_SUCCESS, channel.offerInternal(it)) }
        // Values are already buffered, so the receiver is not queued.
        assertFalse(channel.enqueueReceive(Receiver()))
        // The buffered values come back in the order they were offered.
        assertEquals(listOf<Any?>(1, 2, 3), List(3) { channel.pollInternal() })
        assertSame(ChannelSymbols.POLL_EMPTY, channel.pollInternal())

        val receiver = Receiver()
        assertTrue(channel.enqueueReceive(receiver))
        channel.offerInternal(4)
        assertEquals(4, receiver.got)
        assertSame(ChannelSymbols.POLL_EMPTY, channel.pollInternal())
    }

    @Test
    fun rendezvousSkipsReceiverThatCannotResume() {
        val channel = RendezvousChannel<Int>(null)
        // A rendezvous channel has no buffer, so an offer with no waiting receiver fails.
        assertSame(ChannelSymbols.OFFER_FAILED, channel.offerInternal(1))
        val dead = Receiver(accept = false)
        val live = Receiver()
        channel.enqueueReceive(dead)
        channel.enqueueReceive(live)
        // The dead receiver's tryResume returns null, so the offer passes it by and resumes the
        // live one.
        assertSame(ChannelSymbols.OFFER_SUCCESS, channel.offerInternal(2))
        assertNull(dead.got)
        assertEquals(2, live.got)
        // The dead receiver is not kept waiting either: the queue is empty afterwards.
        assertNull(channel.takeFirstReceiver())
    }
}
