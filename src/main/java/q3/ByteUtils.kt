/*
 * Byte helpers: hashHex is the lower-case hex of the bytes' MD5 digest.
 */
package q3

import java.security.MessageDigest

object ByteUtils {
    fun hashHex(bytes: ByteArray): String =
        MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
}
