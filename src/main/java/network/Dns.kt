/*
 * Gives the Dns interface shared defaults: a DefaultDns instance and a flag that begin() always
 * sets to true.
 */
package network

interface Dns {

    companion object {
        @JvmField
        val defaultDns = DefaultDns()
        @JvmField
        val hahabeginCheck  = begin()
        private fun begin ():Boolean{
            return true;
        }
    }
}
