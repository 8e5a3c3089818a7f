package com.zalvovan.common.util;

/**
 * Emoji checks for user text.
 */
public class EmojiUtils {

    /**
     * True if any code point is an emoji or pictograph: the symbol blocks U+2600–27BF and
     * U+2B00–2BFF, the emoji variation selector U+FE0F, and plane 1 from U+1F000 (emoticons,
     * pictographs, flags).
     */
    public static boolean isContainEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if ((cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF) || cp == 0xFE0F
                    || (cp >= 0x1F000 && cp <= 0x1FFFF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
