// Stand-in for the FastBle library's HexUtil: bytes to and from hex strings.
package com.clj.fastble.utils

object HexUtil {
    /** "FE0A" -> [0xFE, 0x0A]; case-insensitive. */
    @JvmStatic
    fun hexStringToBytes(hexString: String): ByteArray =
        ByteArray(hexString.length / 2) { hexString.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

    /** [0xFE, 0x0A] -> "fe0a", no separators. */
    @JvmStatic
    fun formatHexString(data: ByteArray): String =
        data.joinToString("") { String.format("%02x", it.toInt() and 0xFF) }
}
