// Stand-in for Flutter's io.flutter.plugin.platform (the Flutter engine can't be had here).
package io.flutter.plugin.platform

import android.content.Context
import android.view.View
import io.flutter.plugin.common.MessageCodec

interface PlatformView {
    fun getView(): View?
    fun dispose()
}

abstract class PlatformViewFactory(val createArgsCodec: MessageCodec<Any?>?) {
    abstract fun create(context: Context?, viewId: Int, args: Any?): PlatformView
}

class PlatformViewRegistry {
    private val factories = HashMap<String, PlatformViewFactory>()

    fun registerViewFactory(viewType: String, factory: PlatformViewFactory) {
        // A second registration replaces the first here; Flutter's registry keeps the first and
        // returns false.
        factories[viewType] = factory
    }

    fun getFactory(viewType: String): PlatformViewFactory? = factories[viewType]
}
