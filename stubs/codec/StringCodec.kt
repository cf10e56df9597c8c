/*
 * Stand-in for the vendor SDK's string codec (codec.StringCodec): a string to its UTF-8 bytes.
 */
package codec

object StringCodec {
    @JvmStatic
    fun toBytes(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)
}
