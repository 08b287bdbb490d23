/*
 * Creates the MethodChannel "channel" on the engine's messenger when attached and drops the
 * reference on detach, so the channel exists only between those two calls.
 */
package channel

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

// Holds the MethodChannel "channel" while attached to an engine.
class MethodChannelSender : FlutterPlugin {
    private var channel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(binding.binaryMessenger, "channel")
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channel = null
    }
}
