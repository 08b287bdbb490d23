// Stand-in for the GeneratedPluginRegistrant that the Flutter tool writes from pubspec.
package io.flutter.plugins

import io.flutter.embedding.engine.FlutterEngine

object GeneratedPluginRegistrant {
    // No pub plugin is part of this code, so none is registered.
    @JvmStatic
    fun registerWith(flutterEngine: FlutterEngine) {}
}
