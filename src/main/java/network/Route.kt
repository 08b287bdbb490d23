/*
 * Describes one connection route as an address, a proxy and a socket address. Routes are compared
 * and hashed on all three fields, and toString renders the host, an optional port and the resolved
 * target.
 */
package network

import java.net.InetSocketAddress
import java.net.Proxy

import network.a_2

class Route(
    val address: a_2,
    val proxy: Proxy, val socketAddress: InetSocketAddress,
) {

    override fun equals(other: Any?): Boolean {
        return other is Route && other.address == this.address && other.proxy == this.proxy && other.socketAddress == this.socketAddress
    }

    /**
     * Combines the same three fields that equals compares, so equal routes share a hash.
     */
    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()

        result = 31 * result + proxy.hashCode()

        result = 31 * result + socketAddress.hashCode()

        return result
    }

    // Host and port, followed by the resolved address when it differs from the host.
    override fun toString(): String {
        val sb = StringBuilder()
        val hostname = address.h.d
        val socketHost = socketAddress.address?.hostAddress?.let { HostAddresses.canonical(it) }
        // When the host contains ':' it is bracketed, keeping the following port separator
        // unambiguous.
        if (':' in hostname) {
            sb.append("[")
            sb.append(hostname)
            sb.append("]")
        } else {
            sb.append(hostname)
        }
        val url = address.h
        if (url.e != socketAddress.port || hostname == socketHost) {
            sb.append(":")
            sb.append(url.e)
        }
        if (hostname != socketHost) {
            if (proxy == Proxy.NO_PROXY) {
                sb.append(" at ")
            } else {
                sb.append(" via proxy ")
            }
            if (socketHost == null) {
                sb.append("<unresolved>")
            } else if (':' in socketHost) {
                sb.append("[")
                sb.append(socketHost)
                sb.append("]")
            } else {
                sb.append(socketHost)
            }
            sb.append(":")
            sb.append(socketAddress.port)
        }
        return sb.toString()
    }


}
