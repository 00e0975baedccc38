package com.dradenex.TV.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

public class SensitiveWordsUtilsTest {

    @Test
    public void matchesBannedWords() {
        SensitiveWordsUtils.init(new HashSet<>(Arrays.asList("赌博", "赌博网站", "Spam", " ", "")));
        assertTrue(SensitiveWordsUtils.contains("这里有赌博"));
        assertTrue(SensitiveWordsUtils.contains("buy SPAM now"));
        assertFalse(SensitiveWordsUtils.contains("正常内容"));
        assertFalse(SensitiveWordsUtils.contains(""));
        assertFalse(SensitiveWordsUtils.contains(null));
        // the longest word wins; hits keep the text's own spelling and come in order
        assertEquals("[赌博网站, spam]", SensitiveWordsUtils.getSensitiveWord("去赌博网站和spam").toString());
        assertEquals("[]", SensitiveWordsUtils.getSensitiveWord("干净").toString());
        assertEquals("去****和****", SensitiveWordsUtils.replaceSensitiveWord("去赌博网站和spam", "*"));
        // BaseActivity accumulates words and calls init again with the whole set
        SensitiveWordsUtils.init(new HashSet<>(Arrays.asList("赌博", "诈骗")));
        assertTrue(SensitiveWordsUtils.contains("诈骗"));
        assertFalse(SensitiveWordsUtils.contains("spam"));
    }
}
