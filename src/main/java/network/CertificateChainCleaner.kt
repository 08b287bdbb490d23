package network

// The certificate chain cleaner that a CertificatePinner may hold.
abstract class CertificateChainCleaner
