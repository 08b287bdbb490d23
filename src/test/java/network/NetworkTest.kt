/*
 * Pins Route's text forms, equality and hash, and CertificatePinner's check results, using fixed
 * addresses that need no DNS lookup.
 */
package network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class NetworkTest {
    /**
     * createUnresolved keeps "proxy" as a name, so nothing is resolved.
     */
    private val proxy = Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy", 8080))
    private val ip6 = InetSocketAddress(InetAddress.getByName("::1"), 443)
    private val ip4 = InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80)

    /**
     * The URL port is always 443; only the host, socket address and proxy vary.
     */
    private fun route(host: String, socket: InetSocketAddress, proxy: Proxy = Proxy.NO_PROXY) =
        Route(a_2(u_2(host, 443)), proxy, socket)

    @Test
    fun routeToStringAndEquality() {
        assertEquals("[::1]:443", route("::1", ip6).toString())
        assertEquals("a.b via proxy [::1]:443", route("a.b", ip6, proxy).toString())
        assertEquals("a.b:443 at 127.0.0.1:80", route("a.b", ip4).toString())
        assertEquals("a.b at <unresolved>:443", route("a.b", InetSocketAddress.createUnresolved("a.b", 443)).toString())
        assertEquals(route("a.b", ip4), route("a.b", ip4))
        assertEquals(route("a.b", ip4).hashCode(), route("a.b", ip4).hashCode())
        assertNotEquals(route("a.b", ip4), route("a.b", ip4, proxy))
    }

    @Test
    fun certificatePinner() {
        // The certificate lambda throws, so this passes only if DEFAULT never asks for
        // certificates for "a.b".
        CertificatePinner.DEFAULT.check("a.b") { throw AssertionError("certificates read") }
        assertThrows(ClassCastException::class.java) { CertificatePinner(setOf("sha256/AA"), null).check("a.b") { emptyList() } }
    }
}
