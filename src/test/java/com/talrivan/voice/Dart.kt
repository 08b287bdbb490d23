/*
 * Acts as the Dart side over the engine's in-process messenger: it builds the activity, sends log
 * and setSource messages, and records player events. play registers the event handler first, then
 * creates the view and sets the source. It then pumps loopers until the source completes, fails or
 * 20 seconds pass, and finally disposes the view.
 */
package com.talrivan.voice

import android.os.Looper
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import unnamed.PlaybackErrorEvent
import unnamed.PlayerHostApi
import unnamed.SourceType
import unnamed.VideoSource
import java.util.concurrent.TimeUnit

/** Dart's part over a started MainActivity's engine, for the start and the tests. */
class Dart {
    /**
     * setup() drives the activity through onCreate, which is where the activity builds the engine
     * read on the next line.
     */
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val engine = activity.get().flutterEngine!!
    val events = ArrayList<String>()

    private fun pigeon(name: String) =
        BasicMessageChannel(engine.binaryMessenger, "dev.flutter.pigeon.voice.$name", PlayerHostApi.codec)

    fun log(line: String) = BasicMessageChannel(engine.binaryMessenger, "log", StandardMessageCodec.INSTANCE).send(line)

    /** Sends setSource on view [viewId]'s channel; the reply is null when no handler answers. */
    fun setSource(viewId: Int, source: VideoSource): Any? {
        var reply: Any? = null
        // The messenger calls handlers on the caller's thread, so reply is already set when send
        // returns.
        pigeon("PlayerHostApi.setSource.$viewId").send(listOf(source)) { reply = it }
        return reply
    }

    /** Creates view [viewId], hears its events, sets [source] and plays it to its end (20 s at most). */
    fun play(viewId: Int, source: VideoSource): Any? {
        // Registered before the view exists so that no event is missed.
        pigeon("PlayerEventApi.sendEvent.$viewId").setMessageHandler { message, reply ->
            val event = (message as List<*>)[0]!!
            // An error keeps its message, as in "PlaybackErrorEvent(message=…)"; other events keep
            // only their class name, as in "PlaybackReadyEvent".
            events += if (event is PlaybackErrorEvent) event.toString() else event.javaClass.simpleName
            println("Dart heard " + events.last())
            // [null] is the success reply that sendEvent expects.
            reply.reply(listOf(null))
        }
        val view = engine.platformViewRegistry.getFactory("videoplayer")!!.create(activity.get(), viewId, null)
        val reply = setSource(viewId, source)
        val deadline = System.nanoTime() + 20_000_000_000
        while (System.nanoTime() < deadline && events.none { it.endsWith("CompletedEvent") || it.startsWith("PlaybackError") }) {
            // Idles every looper other than the main one, then moves the main clock 10 ms so that
            // delayed tasks come due.
            ShadowLooper.getAllLoopers().filter { it != Looper.getMainLooper() }.forEach { shadowOf(it).idle() }
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
        }
        view.dispose()
        return reply
    }
}

/** The start: -Dtype (asset, file or network), -Duri, and optional -Dheaders=Name:Value,… and -Dlog=… */
@RunWith(RobolectricTestRunner::class)
class DartExample {
    @Test
    fun run() {
        ShadowLog.stream = System.out
        val dart = Dart()
        System.getProperty("log")?.let { dart.log(it) }
        // For example, "A:1,B:2" gives {A=1, B=2}, and an item without a colon, "A", gives A=A.
        val headers = System.getProperty("headers")?.split(",")?.associate { it.substringBefore(":") to it.substringAfter(":") }
        // Defaults to file; an unknown type throws IllegalArgumentException.
        val type = SourceType.valueOf(System.getProperty("type", "file").uppercase())
        println("setSource replied " + dart.play(0, VideoSource(System.getProperty("uri"), type, headers)))
        dart.activity.destroy()
    }
}
