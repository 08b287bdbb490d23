// The player's Pigeon messaging code.
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Builds the full channel name. For example, "PlayerHostApi.setSource" with suffix "7" gives
 * "dev.flutter.pigeon.voice.PlayerHostApi.setSource.7", and an empty suffix adds no trailing dot.
 */
private fun channelName(name: String, messageChannelSuffix: String): String =
    "dev.flutter.pigeon.voice.$name" + if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""

class FlutterError(val code: String, override val message: String?, val details: Any?) : Throwable()

enum class SourceType { ASSET, FILE, NETWORK }

data class VideoSource(val uri: String, val type: SourceType, val headers: Map<String, String>? = null)

sealed class PlayerEvent

class PlaybackReadyEvent : PlayerEvent()

class PlaybackCompletedEvent : PlayerEvent()

data class PlaybackErrorEvent(val message: String) : PlayerEvent()

private class MessagesPigeonCodec : StandardMessageCodec() {
    /**
     * The type byte is masked because Byte is signed: tag 129 arrives as -127, and without "and
     * 0xff" no custom branch would match.
     */
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? = when (type.toInt() and 0xff) {
        129 -> SourceType.values()[readValue(buffer) as Int]
        // The empty field list is still read so that the buffer moves past it before the next
        // value.
        130 -> (readValue(buffer) as List<*>)
            .let { VideoSource(it[0] as String, it[1] as SourceType, it[2] as Map<String, String>?) }
        131 -> readValue(buffer).let { PlaybackReadyEvent() }
        132 -> readValue(buffer).let { PlaybackCompletedEvent() }
        133 -> (readValue(buffer) as List<*>).let { PlaybackErrorEvent(it[0] as String) }
        else -> super.readValueOfType(type, buffer)
    }

    /**
     * A custom value is written as its tag byte and then its fields. For example, VideoSource("u",
     * FILE) gives 130, a three-item list, "u", tag 129 with Int 1, and null.
     */
    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        val (type, fields) = when (value) {
            is SourceType -> 129 to value.ordinal
            is VideoSource -> 130 to listOf(value.uri, value.type, value.headers)
            is PlaybackReadyEvent -> 131 to emptyList<Any>()
            is PlaybackCompletedEvent -> 132 to emptyList<Any>()
            is PlaybackErrorEvent -> 133 to listOf(value.message)
            else -> return super.writeValue(stream, value)
        }
        // write(Int) keeps only the low byte, so 129 goes out as the single byte 0x81.
        stream.write(type)
        // Writing the fields through this same method lets a nested SourceType get its own tag.
        writeValue(stream, fields)
    }
}

interface PlayerHostApi {
    fun setSource(source: VideoSource)

    companion object {
        // One codec serves both APIs, so both directions share the same tags.
        val codec: MessageCodec<Any?> by lazy { MessagesPigeonCodec() }

        // Passing null for api removes the handler from the channel.
        fun setUp(binaryMessenger: BinaryMessenger, api: PlayerHostApi?, messageChannelSuffix: String = "") {
            val channel = BasicMessageChannel(
                binaryMessenger, channelName("PlayerHostApi.setSource", messageChannelSuffix), codec)
            channel.setMessageHandler(api?.let {
                BasicMessageChannel.MessageHandler { message, reply ->
                    reply.reply(try {
                        api.setSource((message as List<*>)[0] as VideoSource)
                        // Success replies [null]. Any throwable replies its class name, its
                        // toString and "Cause: " plus the cause, which reads "Cause: null" when
                        // there is no cause.
                        listOf(null)
                    } catch (exception: Throwable) {
                        listOf(exception.javaClass.simpleName, exception.toString(), "Cause: " + exception.cause)
                    })
                }
            })
        }
    }
}

class PlayerEventApi(private val binaryMessenger: BinaryMessenger, private val messageChannelSuffix: String = "") {
    fun sendEvent(eventArg: PlayerEvent, callback: (Result<Unit>) -> Any?) {
        val channelName = channelName("PlayerEventApi.sendEvent", messageChannelSuffix)
        BasicMessageChannel(binaryMessenger, channelName, PlayerHostApi.codec).send(listOf(eventArg)) {
            callback(when {
                // A reply that is not a list, such as null, fails with channel-error; a list
                // longer than one is read as code, message and details.
                it !is List<*> -> Result.failure(
                    FlutterError("channel-error", "Unable to establish connection on channel: '$channelName'.", ""))
                it.size > 1 -> Result.failure(FlutterError(it[0] as String, it[1] as String?, it[2]))
                else -> Result.success(Unit)
            })
        }
    }
}
