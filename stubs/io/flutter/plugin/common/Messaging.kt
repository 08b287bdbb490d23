// Stand-in for Flutter's io.flutter.plugin.common (the Flutter engine can't be had here); in process.
package io.flutter.plugin.common

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.nio.ByteBuffer

interface BinaryMessenger {
    fun interface BinaryReply { fun reply(reply: ByteBuffer?) }
    fun interface BinaryMessageHandler { fun onMessage(message: ByteBuffer?, reply: BinaryReply) }

    // Reaches the handler set for the channel, or replies null where none is set.
    fun send(channel: String, message: ByteBuffer?, callback: BinaryReply?)
    fun setMessageHandler(channel: String, handler: BinaryMessageHandler?)
}

interface MessageCodec<T> {
    fun encodeMessage(message: T?): ByteBuffer?
    fun decodeMessage(message: ByteBuffer?): T?
}

class BasicMessageChannel<T>(
    private val messenger: BinaryMessenger, private val name: String, private val codec: MessageCodec<T>
) {
    fun interface Reply<T> { fun reply(reply: T?) }
    fun interface MessageHandler<T> { fun onMessage(message: T?, reply: Reply<T>) }

    fun send(message: T?, callback: Reply<T>? = null) =
        messenger.send(name, codec.encodeMessage(message)) { callback?.reply(codec.decodeMessage(it)) }

    fun setMessageHandler(handler: MessageHandler<T>?) =
        messenger.setMessageHandler(name, handler?.let { h ->
            BinaryMessenger.BinaryMessageHandler { message, reply ->
                h.onMessage(codec.decodeMessage(message)) { reply.reply(codec.encodeMessage(it)) }
            }
        })
}

/**
 * Only a constructor here; Flutter's MethodChannel also has invokeMethod and setMethodCallHandler.
 */
class MethodChannel(messenger: BinaryMessenger, name: String)

// Each value is a type byte (0 null, 1 true, 2 false, 3 Int, 7 String, 12 List, 13 Map) and
// its content; sizes are 4-byte counts.
open class StandardMessageCodec : MessageCodec<Any?> {
    override fun encodeMessage(message: Any?): ByteBuffer? =
        message?.let { ByteBuffer.wrap(ByteArrayOutputStream().apply { writeValue(this, it) }.toByteArray()) }

    override fun decodeMessage(message: ByteBuffer?): Any? = message?.let { readValue(it) }

    /**
     * Only null, Boolean, Int, String, List and Map are handled here. Flutter's codec also takes
     * Long, Double and typed arrays, and writes small sizes in one byte rather than four.
     */
    protected open fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        val data = DataOutputStream(stream)
        when (value) {
            null -> data.write(0)
            true -> data.write(1)
            false -> data.write(2)
            is Int -> { data.write(3); data.writeInt(value) }
            is String -> value.toByteArray().let { data.write(7); data.writeInt(it.size); data.write(it) }
            is List<*> -> { data.write(12); data.writeInt(value.size); value.forEach { writeValue(stream, it) } }
            is Map<*, *> -> {
                data.write(13)
                data.writeInt(value.size)
                value.forEach { (k, v) -> writeValue(stream, k); writeValue(stream, v) }
            }
            else -> throw IllegalArgumentException("Unsupported value: $value")
        }
    }

    protected open fun readValue(buffer: ByteBuffer): Any? = readValueOfType(buffer.get(), buffer)

    protected open fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt()) {
        0 -> null
        1 -> true
        2 -> false
        3 -> buffer.int
        7 -> String(ByteArray(buffer.int).also { buffer.get(it) })
        12 -> List(buffer.int) { readValue(buffer) }
        13 -> LinkedHashMap<Any?, Any?>().apply {
            repeat(buffer.int) { val key = readValue(buffer); put(key, readValue(buffer)) }
        }
        else -> throw IllegalArgumentException("Message corrupted, type $type")
    }

    companion object {
        @JvmField val INSTANCE = StandardMessageCodec()
    }
}
