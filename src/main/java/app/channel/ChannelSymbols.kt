@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.channel

import kotlinx.coroutines.internal.Symbol

/**
 * Marker values that offerInternal and pollInternal return instead of an element.
 */
internal object ChannelSymbols {
    /** Nothing is buffered. */
    @JvmField
    val EMPTY = Symbol("EMPTY")

    /** The element was handed to a receiver or kept by the channel. */
    @JvmField
    val OFFER_SUCCESS = Symbol("OFFER_SUCCESS")

    /** No receiver took the element and the channel did not keep it. */
    @JvmField
    val OFFER_FAILED = Symbol("OFFER_FAILED")

    /** There was no element to take. */
    @JvmField
    val POLL_EMPTY = Symbol("POLL_EMPTY")
}
