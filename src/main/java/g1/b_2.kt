package g1

import com.google.common.net.InetAddresses

object b_2 {
    // The canonical text of an IP address, so that "0:0:0:0:0:0:0:1" and "::1" compare equal.
    fun b(host: String): String = InetAddresses.toAddrString(InetAddresses.forString(host))
}
