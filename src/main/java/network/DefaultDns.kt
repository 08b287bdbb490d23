package network

// The default Dns.
class DefaultDns : Dns
