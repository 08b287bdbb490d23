package a

// The certificate chain cleaner that a CertificatePinner may hold.
abstract class b_2
