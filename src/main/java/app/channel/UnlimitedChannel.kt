/*
 * Offers loop: first the base offer path runs, and on OFFER_FAILED the element is queued as a
 * send, repeating when that enqueue yields neither null nor a closed token.
 */
package app.channel

internal open class UnlimitedChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {

    final override val isBufferAlwaysEmpty: Boolean get() = true

    final override val isBufferEmpty: Boolean get() = true


    override fun offerInternal(element: E): Any {
        while (true) {
            val result = super.offerInternal(element)

            when {
                result === ChannelSymbols.OFFER_SUCCESS -> return ChannelSymbols.OFFER_SUCCESS

                result === ChannelSymbols.OFFER_FAILED -> {}

                result is Closed<*> -> return result
                else -> throw IllegalStateException("Invalid offerInternal result $result")
            }
            // A null result from enqueueSend means the element was queued; any other non-closed
            // result falls through and the loop retries the offer.
            val sendResult = enqueueSend(element)
            when {
                sendResult == null -> return ChannelSymbols.OFFER_SUCCESS
                sendResult is Closed<*> -> return sendResult

            }
        }
    }
}
