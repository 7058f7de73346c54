/*
 * Returns the lowercase hex MD5 digest of a string, or an empty string if MD5 is not available.
 */
package unnamed

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object Md5Hasher {
    fun hash(text: String): String {
        try {
            val bs = MessageDigest.getInstance("md5").digest(text.toByteArray())
            return toHex(bs).toLowerCase()
        } catch (e: NoSuchAlgorithmException) {
            return ""
        }

    }

    fun toHex(bytes: ByteArray): String {
        val md5str = StringBuffer()
        for (b in bytes) {
            // Bytes are signed, so the mask maps them into 0 to 255, e.g. -1 becomes 255, giving
            // "ff". Values below 16 get a leading zero, so 10 gives "0a".
            val i: Int = b.toInt() and 0xff
            if (i < 16)
                md5str.append("0")
            md5str.append(Integer.toHexString(i))
        }
        return md5str.toString()
    }
}
