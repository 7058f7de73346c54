package unnamed

object ChineseCharUtils {

    /**
     * Counts the characters of the common CJK block, e.g. "ab分类" gives 2.
     */
    fun countChineseChars(s: String): Int {
        // Only U+4E00 to U+9FA5; punctuation and extension blocks aren't counted.
        return s.count { it in '\u4e00'..'\u9fa5' }
    }
}
