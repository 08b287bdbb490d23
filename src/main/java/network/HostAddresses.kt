/*
 * Normalizes IP literals through Guava; a non-IP host makes forString throw
 * IllegalArgumentException.
 */
package network

import com.google.common.net.InetAddresses

object HostAddresses {
    // The canonical text of an IP address, so that "0:0:0:0:0:0:0:1" and "::1" compare equal.
    fun canonical(host: String): String = InetAddresses.toAddrString(InetAddresses.forString(host))
}
