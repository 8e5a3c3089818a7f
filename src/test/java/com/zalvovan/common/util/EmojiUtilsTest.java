/*
 * Checks that isContainEmoji ignores letters, CJK text and currency signs, but flags a
 * surrogate-pair emoji and a single-char symbol.
 */
package com.zalvovan.common.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EmojiUtilsTest {

    @Test
    public void findsEmojiOnly() {
        assertFalse(EmojiUtils.isContainEmoji("Tom 中文 ¥1"));
        assertTrue(EmojiUtils.isContainEmoji("Tom\uD83D\uDE00"));
        // One char with no surrogate pair, so surrogates alone cannot be what the check looks for.
        assertTrue(EmojiUtils.isContainEmoji("\u2600"));
    }
}
