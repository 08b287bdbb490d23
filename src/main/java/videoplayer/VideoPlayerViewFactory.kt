/*
 * Creates a new VideoPlayerView for each platform view request, with every view sharing one
 * messenger.
 */
package videoplayer

import android.content.Context

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class VideoPlayerViewFactory(private val messenger: BinaryMessenger) : PlatformViewFactory(
    StandardMessageCodec.INSTANCE) {
    /**
     * Creation args are ignored; the view id alone names that view's channels.
     */
    override fun create(context: Context?, viewId: Int, args: Any?): PlatformView {
        return VideoPlayerView(messenger, viewId, context)
    }
}
