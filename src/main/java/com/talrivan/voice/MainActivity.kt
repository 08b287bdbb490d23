/*
 * Configures the Flutter engine when the activity starts: generated plugins are registered first,
 * then a LogPlugin, a MethodChannelSender and a BridgePlugin are created and added to the engine
 * together.
 */
package com.talrivan.voice

import log.LogPlugin

import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugins.GeneratedPluginRegistrant

import channel.MethodChannelSender

class MainActivity: FlutterFragmentActivity() {

    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        GeneratedPluginRegistrant.registerWith(flutterEngine);
        var log = LogPlugin()
        var sender = MethodChannelSender()
        var er = bridge.BridgePlugin()

        // The three instances are handed to the engine as one set in a single add call.
        val pigeonPlugins: Set<FlutterPlugin> =
            setOf(
                log, sender, er
            )
        flutterEngine.plugins.add(pigeonPlugins)
    }
}
