/*
 * Reports its buffer as always empty and leaves all send and receive handling to AbstractChannel.
 */
package app.channel

internal open class RendezvousChannel<E>(onUndeliveredElement: ((E) -> Unit)?) : AbstractChannel<E>(onUndeliveredElement) {
    final override val isBufferAlwaysEmpty: Boolean get() = true
    final override val isBufferEmpty: Boolean get() = true

}
