/*
 * Shows an ExoPlayer video inside a Flutter platform view and links it to Dart through per-view
 * message channels. The constructor builds the surface and container and registers this object as
 * host API handler and player listener. setSource loads and starts media, player state changes and
 * errors go back to Dart as events, and dispose unregisters and releases everything. A volatile
 * disposed flag makes calls and callbacks after dispose do nothing.
 */
package videoplayer

import android.content.Context
import android.net.Uri
import android.view.SurfaceView
import android.view.View
import android.widget.RelativeLayout

import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.platform.PlatformView

import kotlin.NoWhenBranchMatchedException

import unnamed.PlayerEventApi
import unnamed.PlayerHostApi
import unnamed.PlaybackCompletedEvent
import unnamed.PlaybackErrorEvent
import unnamed.PlaybackReadyEvent
import unnamed.VideoSource

class VideoPlayerView(
    private val messenger: BinaryMessenger,
    private val viewId: Int, context: Context?
) : PlatformView, PlayerHostApi, Player.Listener {
    /**
     * The context is required; a null one throws NullPointerException here, before any channel is
     * set up.
     */
    private val player: ExoPlayer = ExoPlayer.Builder(context!!).build()
    private val container: RelativeLayout
    private val channel: PlayerEventApi
    @Volatile
    private var disposed: Boolean = false
    private var surfaceView: SurfaceView? = null

    init {
        val view = SurfaceView(context)
        container = RelativeLayout(context)
        // Channel names take the view id as suffix, so several player views can coexist without
        // sharing handlers.
        channel = PlayerEventApi(messenger, viewId.toString())
        PlayerHostApi.setUp(messenger, this, viewId.toString())
        player.addListener(this)
        view.setBackgroundColor(0)
        view.setLayoutParams(RelativeLayout.LayoutParams(-1, -1).run {
            addRule(9)
            addRule(10)
            addRule(11)
            addRule(12)
            this
        })
        player.setVideoSurfaceView(view)
        container.setLayoutParams(RelativeLayout.LayoutParams(-1, -1))
        container.addView(view)
    }

    override fun setSource(source: VideoSource) {
        if (disposed) {
            return
        }
        // Stopping and dropping the first item beforehand makes the new source replace the old one
        // instead of queueing behind it.
        player.stop()
        if (player.mediaItemCount > 0) {
            player.removeMediaItem(0)
        }
        // Ordinals 0 and 1 load the URI string directly; ordinal 2 goes through an HTTP data
        // source, with null headers treated as an empty map; any other ordinal throws.
        when (source.type.ordinal) {
            0, 1 -> {
                var mediaItem = MediaItem.fromUri(source.uri)
                player.setMediaItem(mediaItem)
            }
            2 -> {
                // Network sources are loaded with the given request headers.
                var mediaItem = MediaItem.fromUri(Uri.parse(source.uri))
                var dataSourceFactory = DefaultHttpDataSource.Factory()
                    .setDefaultRequestProperties(source.headers ?: emptyMap())
                var mediaSource =
                    ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem)
                player.setMediaSource(mediaSource)
            }
            else -> throw NoWhenBranchMatchedException()
        }
        player.prepare()
        player.play()
    }
    override fun dispose() {
        // Set first so that listener callbacks arriving during teardown are ignored; the handler
        // is cleared with null and the listener removed before release.
        disposed = true
        PlayerHostApi.setUp(messenger, null, viewId.toString())
        container.removeAllViews()
        if (player.mediaItemCount > 0) {
            player.removeMediaItem(0)
        }
        player.setVideoSurfaceView(null)
        player.removeListener(this)
        player.release()
    }

    override fun getView(): View? {
        return container
    }

    override fun onPlaybackStateChanged(state: Int) {
        if (disposed) {
            return
        }
        // Only state 3 sends a ready event and only state 4 a completed event; every other state
        // sends nothing.
        if (state != 3) {
            if (state == 4) {
                channel.sendEvent(PlaybackCompletedEvent(), TaskDispatcher(1))
            }
        } else {
            channel.sendEvent(PlaybackReadyEvent(), TaskDispatcher(0))
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        if (disposed) {
            return
        }
        // Uses the cause's message, falling back to fixed text when there is no cause or the cause
        // has no message.
        var message = error.cause?.message ?: "Unknown playback error occurred"
        channel.sendEvent(PlaybackErrorEvent(message), TaskDispatcher(2))
    }
}
