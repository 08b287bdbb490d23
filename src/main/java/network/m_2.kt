package network

// The default Dns; caseId is its case id, as in TaskDispatcher.
class m_2(private val caseId: Int) : Dns
