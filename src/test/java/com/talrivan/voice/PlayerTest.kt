/*
 * Plays generated WAV sources through the player and checks that Dart hears ready then completed,
 * or an error naming the cause. It also checks that network requests carry the source's headers.
 * JUnit makes a new instance for each test, so each test gets its own Dart, activity and engine.
 */
package com.talrivan.voice

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import unnamed.SourceType
import unnamed.VideoSource
import java.io.File
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val dart = Dart()
    private val played = listOf("PlaybackReadyEvent", "PlaybackCompletedEvent")

    // 0.2 s of silence, 8 kHz mono 16-bit.
    private val wav = ByteBuffer.allocate(3244).order(ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(3236)
        .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2)
        .putShort(16).put("data".toByteArray()).putInt(3200).array()

    @Test
    fun startLogsToAndroidLog() {
        dart.log("hello")
        // single fails unless exactly one "hello" line was logged.
        assertEquals(android.util.Log.INFO, ShadowLog.getLogsForTag("flutter").single { it.msg == "hello" }.type)
    }

    @Test
    fun fileSourcePlaysToCompletionUntilDisposed() {
        val source = VideoSource(File.createTempFile("wav", ".wav").apply { writeBytes(wav) }.toURI().toString(), SourceType.FILE)
        // [null] means setSource succeeded.
        assertEquals(listOf(null), dart.play(7, source))
        assertEquals(played, dart.events)
        // Once play has disposed view 7, no handler answers its channel, so the reply is null.
        assertNull(dart.setSource(7, source))
    }

    @Test
    fun missingFileSendsErrorWithCauseMessage() {
        dart.play(1, VideoSource("/no/such.wav", SourceType.FILE))
        // The expected message is the FileNotFoundException's toString, carried in the error
        // event.
        val cause = "java.io.FileNotFoundException: /no/such.wav (No such file or directory)"
        assertEquals(listOf("PlaybackErrorEvent(message=$cause)"), dart.events)
    }

    @Test
    fun networkSourceSendsItsHeaders() {
        val tokens = ArrayList<String?>()
        // Port 0 takes a free port, which is read back from server.address below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Tokens are kept in a list because the player may fetch more than once; the final
        // assertion checks every request.
        server.createContext("/") {
            tokens += it.requestHeaders.getFirst("X-Token")
            it.sendResponseHeaders(200, wav.size.toLong())
            it.responseBody.use { body -> body.write(wav) }
        }
        server.start()
        dart.play(2, VideoSource("http://127.0.0.1:${server.address.port}/", SourceType.NETWORK, mapOf("X-Token" to "t")))
        server.stop(0)
        assertEquals(played, dart.events)
        assertTrue(tokens.isNotEmpty() && tokens.all { it == "t" })
    }
}
