package network

// The address that a Route leads to: h is its URL.
data class a_2(val h: u_2)

// A URL: d is the host and e the port.
data class u_2(val d: String, val e: Int)
