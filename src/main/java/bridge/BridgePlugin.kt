/*
 * Hooks the video player into Flutter's platform views and gives its factory the engine's binary
 * messenger; nothing is unregistered on detach.
 */
package bridge

import io.flutter.embedding.engine.plugins.FlutterPlugin

import videoplayer.VideoPlayerViewFactory

// Registers the native player view, which Dart creates under the view type "videoplayer".
class BridgePlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        binding.platformViewRegistry.registerViewFactory("videoplayer", VideoPlayerViewFactory(binding.binaryMessenger))
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {}
}
