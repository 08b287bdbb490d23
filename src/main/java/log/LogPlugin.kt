/*
 * Bridges Dart's log lines to the Android log: on attach it listens on the "log" message channel
 * with the standard codec, and on detach it stops listening.
 */
package log

import android.util.Log

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec

// Writes each line that Dart sends on "log" to the Android log, at info level under "flutter".
class LogPlugin : FlutterPlugin {
    private var channel: BasicMessageChannel<Any?>? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = BasicMessageChannel(binding.binaryMessenger, "log", StandardMessageCodec.INSTANCE)
        channel?.setMessageHandler { message, reply ->
            Log.i("flutter", message.toString())
            // Replies null so that a sender waiting for a reply is answered; a null message is
            // still logged, as the text "null".
            reply.reply(null)
        }
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Clears the handler before dropping the channel, so the messenger keeps no reference to
        // this plugin's lambda.
        channel?.setMessageHandler(null)
        channel = null
    }
}
