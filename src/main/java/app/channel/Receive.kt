/*
 * A queue node for a waiting receiver; subclasses supply tryResume, completeResume and onClosed,
 * while getResult is fixed here.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE")
package app.channel

import kotlinx.coroutines.internal.LockFreeLinkedListNode
import kotlinx.coroutines.internal.Symbol

abstract class Receive<in E> : LockFreeLinkedListNode(), ReceiveOrClosed<E> {
    /**
     * This always reports OFFER_SUCCESS. offerInternal returns it after completeResume.
     */
    override fun getResult(): Symbol = ChannelSymbols.OFFER_SUCCESS
    /**
     * Each subclass must implement this; Closed leaves it empty.
     */
    public abstract fun onClosed(closed: Closed<*>)
}
