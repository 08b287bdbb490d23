// Stand-in for Flutter's FlutterEngine (the engine can't be had here): no Dart runs.
package io.flutter.embedding.engine

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformViewRegistry
import java.nio.ByteBuffer

class FlutterEngine {
    val binaryMessenger: BinaryMessenger = object : BinaryMessenger {
        private val handlers = HashMap<String, BinaryMessenger.BinaryMessageHandler>()

        override fun send(channel: String, message: ByteBuffer?, callback: BinaryMessenger.BinaryReply?) {
            val handler = handlers[channel]
            // Delivers to a handler set on this same messenger, on the caller's thread; Flutter's
            // messenger sends to Dart and answers later.
            if (handler == null) callback?.reply(null) else handler.onMessage(message) { callback?.reply(it) }
        }

        override fun setMessageHandler(channel: String, handler: BinaryMessenger.BinaryMessageHandler?) {
            if (handler == null) handlers.remove(channel) else handlers[channel] = handler
        }
    }
    val platformViewRegistry = PlatformViewRegistry()
    val plugins = PluginRegistry(
        FlutterPlugin.FlutterPluginBinding(binaryMessenger, platformViewRegistry))

    class PluginRegistry(private val binding: FlutterPlugin.FlutterPluginBinding) {
        private val attached = ArrayList<FlutterPlugin>()

        fun add(plugins: Set<FlutterPlugin>) = plugins.forEach { attached += it; it.onAttachedToEngine(binding) }

        fun removeAll() {
            attached.forEach { it.onDetachedFromEngine(binding) }
            attached.clear()
        }
    }
}
