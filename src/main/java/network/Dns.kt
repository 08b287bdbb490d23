package network

import network.m_2

interface Dns {

    companion object {
        @JvmField
        val defaultDns = m_2(0)
        @JvmField
        val hahabeginCheck  = begin()
        private fun begin ():Boolean{
            return true;
        }
    }
}
